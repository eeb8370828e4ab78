/*
 * Keeps the preview's page counter and select button in step with the pager as pages change.
 */
package com.renletra.activity;

import android.support.v4.view.ViewPager;

class PhotoPreviewPageListener extends ViewPager.SimpleOnPageChangeListener {

    final PhotoPreviewActivity activity;

    PhotoPreviewPageListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Positions are zero-based, so page 0 is shown as 1.
        activity.positionText.setText(String.valueOf(position + 1));

        // notice to update the selector button
        activity.updateSelected(activity.imageSource.get(position).isSelected());
    }

}
