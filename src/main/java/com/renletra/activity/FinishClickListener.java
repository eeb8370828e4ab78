/*
 * Click listener that finishes the activity held by the given preview pager adapter, closing that
 * screen when the view is tapped.
 */
package com.renletra.activity;

import android.view.View;

/**
 * 点击页面关闭
 */

class FinishClickListener implements View.OnClickListener {

    /**
     * 外围类
     */
    final PhotoPreviewForResultActivity.PreviewPagerAdapter owner;

    FinishClickListener(PhotoPreviewForResultActivity.PreviewPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        owner.activity.finish();
    }
}
