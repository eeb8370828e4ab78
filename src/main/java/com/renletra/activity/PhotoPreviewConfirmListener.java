package com.renletra.activity;

import android.view.View;

import com.renletra.manager.AppManager;
import com.renletra.session.ImageSelector;

class PhotoPreviewConfirmListener implements View.OnClickListener {

    final PhotoPreviewActivity activity;

    PhotoPreviewConfirmListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With fromFlag, the session is committed and its paths reach shared data before the stack
        // closes. Otherwise the selection is snapshotted and the web page opens its photo panel.
        if (activity.fromFlag) {
            activity.cache.snapshotSelection();
            ImageSelector selector = AppManager.getInstance(activity).getImageSelector();
            AppManager.getSharedData().setSelectedPaths(selector.getPendingPaths());
            selector.clearAll();
            // clean caches
            AppManager.getInstance(activity).getActivityStack().finishAll();
        } else {
            activity.cache.snapshotSelection();
            ActivityLauncher.returnToWebWithPhoto(activity);
        }
    }

}
