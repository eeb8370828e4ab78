package com.zallarix.gpsignin;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion alone triggers onSuccess and the task result is not inspected. Failure details come
 * only from SignOutFailureListener.
 */
final class SignOutCompleteListener implements OnCompleteListener<Void> {
    final GpSignInHelper.SignOutCallback callback;
    SignOutCompleteListener(GpSignInHelper.SignOutCallback ctx) {
        callback = ctx;
    }
    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (callback != null) {
            callback.onSuccess();
        }

        GpSignLog.debug("Sign out completed.");
    }
}
