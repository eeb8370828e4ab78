/*
 * Tap listener for PhotoViewAttacher that finishes the result preview activity on any tap on the
 * photo, whatever the tap coordinates.
 */
package com.renletra.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {
    final PhotoPreviewForResultActivity activity;

    PhotoTapListener(PhotoPreviewForResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        this.activity.finish();
    }
}
