/*
 * Completion listener for the silent sign-in task. It keeps the activity so that
 * GpSignInHelper.onSilentSignInComplete can either report the account or fall back to the
 * interactive sign-in screen, which needs an activity to start.
 */
package com.zallarix.gpsignin;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class SilentSignInListener implements OnCompleteListener<GoogleSignInAccount> {
    final Activity activity;

    SilentSignInListener(Activity act) {
        activity = act;
    }

    @Override
    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
        GpSignLog.debug("SilentSignIn onComplete.");
        GpSignInHelper.onSilentSignInComplete(activity, task);
    }
}
