/*
 * Back click in the grid opened for a result; it closes the screen through exitActivity without
 * setting a result.
 */
package com.renletra.activity;

import android.view.View;

class PhotoSelectForResultBackListener implements View.OnClickListener {

    final PhotoSelectForResultActivity activity;

    PhotoSelectForResultBackListener(PhotoSelectForResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }

}
