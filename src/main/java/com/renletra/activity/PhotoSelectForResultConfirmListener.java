/*
 * Confirm click in the grid opened for a result. It snapshots the session's selection, and
 * fromPreview then picks one of two ways to end.
 */
package com.renletra.activity;

import android.app.Activity;
import android.view.View;

import com.renletra.manager.AppManager;
import com.renletra.session.ImageSelector;

class PhotoSelectForResultConfirmListener implements View.OnClickListener {

    final PhotoSelectForResultActivity activity;

    PhotoSelectForResultConfirmListener(PhotoSelectForResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.session.snapshotSelection();
        if (activity.fromPreview) {
            // The pending paths are copied to shared data before clearAll, then every activity on
            // the stack is finished.
            ImageSelector selector = AppManager.getInstance().getImageSelector();
            AppManager.getSharedData().setSelectedPaths(selector.getPendingPaths());
            selector.clearAll();
            AppManager.getInstance().getActivityStack().finishAll();
        } else {
            // RESULT_OK is set before exitActivity so finish carries it to the caller.
            activity.setResult(Activity.RESULT_OK);
            activity.exitActivity();
        }
    }

}
