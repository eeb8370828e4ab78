/*
 * Completion half of a sign-out. It calls onSuccess only when the task succeeded and leaves failed
 * tasks to SignOutFailureListener. It logs completion whatever the outcome, even with a null
 * callback.
 */
package com.zallarix.gpsignin;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Successful completion alone triggers onSuccess. Failure details come
 * only from SignOutFailureListener.
 */
final class SignOutCompleteListener implements OnCompleteListener<Void> {
    final GpSignInHelper.SignOutCallback callback;
    SignOutCompleteListener(GpSignInHelper.SignOutCallback ctx) {
        callback = ctx;
    }
    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (callback != null && task.isSuccessful()) {
            callback.onSuccess();
        }

        GpSignLog.debug("Sign out completed.");
    }
}
