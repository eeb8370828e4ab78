/*
 * Failure half of a sign-out. It logs a warning and passes the exception message, prefixed with a
 * fixed text, to the caller's onFailure; a null callback means it only logs.
 */
package com.zallarix.gpsignin;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

final class SignOutFailureListener implements OnFailureListener {
    final GpSignInHelper.SignOutCallback callback;
    SignOutFailureListener(GpSignInHelper.SignOutCallback ctx) {
        callback = ctx;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        GpSignLog.warn("Sign out fialed.");
        // handle failure case.
        if (callback != null) {
            callback.onFailure("Sign out failed. ErrorMsg:" + e.getMessage());
        }
    }
}
