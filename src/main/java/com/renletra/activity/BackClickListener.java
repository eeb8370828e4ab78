/*
 * Click handler that finishes the activity reached through the given pager adapter, closing the
 * preview on any click.
 */
package com.renletra.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PhotoPreviewActivity.PreviewPagerAdapter owner;

    BackClickListener(PhotoPreviewActivity.PreviewPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.finish();
    }
}
