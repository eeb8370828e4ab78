/*
 * Keeps the result preview's page counter and select icon in step with the pager as the user
 * swipes between pages.
 */
package com.renletra.activity;

import android.support.v4.view.ViewPager;

import com.renletra.obj.ImageItem;

class PageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
    final PhotoPreviewForResultActivity activity;

    PageSelectedListener(PhotoPreviewForResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int pageNo) {
        super.onPageSelected(pageNo);
        // Pager positions are zero-based while the label is one-based, so page 0 shows "1".
        this.activity.positionText.setText(String.valueOf(pageNo + 1));
        // Reads the item by index with valueAt, so pager position n must match the n-th entry of
        // the items collection.
        this.activity.updateSelectIcon(((ImageItem) this.activity.items.valueAt(pageNo)).isSelected());
    }
}
