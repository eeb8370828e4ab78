/*
 * Click listener that leaves the photo-select screen through
 * ActivityLauncher.returnToWebWithPhoto, which reopens the web page's photo panel.
 */
package com.renletra.activity;

import android.view.View;

/**
 * 点击回到Web页并打开图片面板
 */

class LaunchClickListener implements View.OnClickListener {

    /**
     * 外围类
     */
    final PhotoSelectActivity activity;

    LaunchClickListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.returnToWebWithPhoto(activity);
    }
}
