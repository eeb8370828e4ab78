/*
 * Reports a failed silent sign-in to the pending sign-in callback as an error with code 3 and the
 * exception message; invokeCallback then clears that callback.
 */
package com.zallarix.gpsignin;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

final class SilentSignInFailureListener implements OnFailureListener {

    @Override
    public void onFailure(@NonNull Exception e) {
        GpSignLog.warn("SilentSignIn onFailure.");
        // login failed
        GpSignInHelper.invokeCallback(1, 3, null, "Login failed! ErrorMsg:" + e.getMessage());
    }
}
