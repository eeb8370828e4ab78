/*
 * Click listener on the photo-select screen that opens the preview at index 0 with type 1, passing
 * the activity's fromPreview flag on as from.
 */
package com.renletra.activity;

import android.view.View;

/**
 * 点击预览
 */
class PreviewClickListener implements View.OnClickListener {

    /**
     * 外围类
     */
    final PhotoSelectActivity activity;

    PreviewClickListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.openPhotoPreview(activity, 0, 1, activity.fromPreview);
    }
}
