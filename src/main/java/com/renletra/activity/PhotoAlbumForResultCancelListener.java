/*
 * Cancel click for the album opened for a result: reports RESULT_CANCELED, then closes the screen.
 */
package com.renletra.activity;

import android.app.Activity;
import android.view.View;

class PhotoAlbumForResultCancelListener implements View.OnClickListener {

    final PhotoAlbumForResultActivity activity;

    PhotoAlbumForResultCancelListener(PhotoAlbumForResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before exitActivity so finish delivers this result to the caller.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.exitActivity();
    }

}
