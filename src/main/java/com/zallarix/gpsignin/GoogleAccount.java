/*
 * Copies the profile fields of a Google Sign-In account into plain public fields that callers read
 * after sign-in; GpSignInHelper creates one for each account it reports.
 */
package com.zallarix.gpsignin;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleAccount {
    public String displayName;          // 显示名称
    public String givenName;            // google的Given Name
    public String familyName;           // google的family Name
    public String email;                // 关联的邮箱
    public String id;                   // 账号id
    public String idToken;              // id token
    public Uri photoUrl;                // photo链接
    /**
     * Requested only by initAsWeb; the options built by init do not ask for a server auth code.
     */
    public String serverAuthCode;       // serverAuthCode

    /**
     * A null account leaves every field null instead of failing, so callers must check each field.
     * The constructor is protected, so only this package or subclasses create instances.
     */
    protected GoogleAccount(GoogleSignInAccount googleSignInAccount) {
        if (googleSignInAccount != null) {
            this.displayName = googleSignInAccount.getDisplayName();
            this.givenName = googleSignInAccount.getGivenName();
            this.familyName = googleSignInAccount.getFamilyName();
            this.email = googleSignInAccount.getEmail();
            this.id = googleSignInAccount.getId();
            this.idToken = googleSignInAccount.getIdToken();
            this.photoUrl = googleSignInAccount.getPhotoUrl();
            this.serverAuthCode = googleSignInAccount.getServerAuthCode();
        }
    }
}
