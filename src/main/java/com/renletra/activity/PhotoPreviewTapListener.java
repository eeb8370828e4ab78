/*
 * Closes the preview on a tap on the photo, using plain finish, so BaseActivity's exit animation
 * is not applied.
 */
package com.renletra.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoPreviewTapListener implements PhotoViewAttacher.OnViewTapListener {

    final PhotoPreviewActivity activity;

    PhotoPreviewTapListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        activity.finish();
    }

}
