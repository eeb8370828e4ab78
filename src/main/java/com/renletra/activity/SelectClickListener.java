/*
 * Click listener that calls the photo-select activity's exitActivity when the view it is attached
 * to is clicked.
 */
package com.renletra.activity;

import android.view.View;

/**
 * 点击退出页面
 */

class SelectClickListener implements View.OnClickListener {

    /**
     * 外围类
     */
    final PhotoSelectActivity activity;

    SelectClickListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }
}
