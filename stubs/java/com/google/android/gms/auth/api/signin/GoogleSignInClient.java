/*
 * Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth). Silent sign-in fails
 * with SIGN_IN_REQUIRED (4) unless a test signed a user in (GoogleSignIn.setSignedInAccount); the
 * interactive sign-in intent goes to Google Play services, which are not here. Sign-out forgets
 * the user.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.signedInAccount;
        if (account == null) {
            return new Task<GoogleSignInAccount>(null, new ApiException(4, "SIGN_IN_REQUIRED"));
        }
        return new Task<GoogleSignInAccount>(account, null);
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setPackage("com.google.android.gms");
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedInAccount = null;
        return new Task<Void>(null, null);
    }
}
