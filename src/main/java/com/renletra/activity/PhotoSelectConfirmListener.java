/*
 * Confirm click in the photo grid. It snapshots the session's selection, then either ends the
 * whole picking flow or hands the photos back to the web page.
 */
package com.renletra.activity;

import android.view.View;

import com.renletra.manager.AppManager;
import com.renletra.session.ImageSelector;

class PhotoSelectConfirmListener implements View.OnClickListener {

    final PhotoSelectActivity activity;

    PhotoSelectConfirmListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.session.snapshotSelection();
        // The pending paths are copied to shared data before clearAll runs. Then every activity on
        // the stack is finished.
        if (activity.fromPreview) {
            ImageSelector selector = AppManager.getInstance(activity).getImageSelector();
            AppManager.getSharedData().setSelectedPaths(selector.getPendingPaths());
            selector.clearAll();
             // clean caches
            AppManager.getInstance(activity).getActivityStack().finishAll();
        } else {
            ActivityLauncher.returnToWebWithPhoto(activity);
        }
    }

}
