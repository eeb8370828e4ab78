/*
 * Preview click in the result-mode grid; it opens PhotoPreviewForResultActivity for a result.
 */
package com.renletra.activity;

import android.content.Intent;
import android.view.View;

class PhotoSelectForResultPreviewListener implements View.OnClickListener {

    final PhotoSelectForResultActivity activity;

    PhotoSelectForResultPreviewListener(PhotoSelectForResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PhotoPreviewForResultActivity.class);
        // Index 0 makes the preview always start at the first item.
        intent.putExtra("index", 0);
        // Request code 3 is what this activity's onActivityResult receives when the preview
        // returns.
        activity.startActivityForResult(intent, 3);
    }

}
