/*
 * Stand-in for Google Sign-In's GoogleSignIn (play-services-auth). Nobody is signed in unless a
 * test signed a user in with setSignedInAccount. Each client built is kept in clients.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class GoogleSignIn {
    public static final List<GoogleSignInClient> clients = new ArrayList<GoogleSignInClient>();

    static GoogleSignInAccount signedInAccount = null;

    private GoogleSignIn() {
    }

    /** For tests: the user signed in to this app on the device; null signs out. */
    public static void setSignedInAccount(GoogleSignInAccount account) {
        signedInAccount = account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        GoogleSignInClient client = new GoogleSignInClient(options);
        clients.add(client);
        return client;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    /** The sign-in screen's answer: the user a test signed in, else the screen was closed. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (signedInAccount == null) {
            return new Task<GoogleSignInAccount>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "SIGN_IN_CANCELLED"));
        }
        return new Task<GoogleSignInAccount>(signedInAccount, null);
    }
}
