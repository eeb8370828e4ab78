/*
 * Back click on the album screen; it closes the activity through exitActivity with the slide-out
 * animation.
 */
package com.renletra.activity;

import android.view.View;

class PhotoAlbumBackClickListener implements View.OnClickListener {

    final PhotoAlbumActivity activity;

    PhotoAlbumBackClickListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }

}
