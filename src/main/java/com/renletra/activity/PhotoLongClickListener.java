/*
 * Long-press handler that opens a PhotoPreviewMenu for the image path over the activity's decor
 * view, only when the activity's type field is 3.
 */
package com.renletra.activity;

import android.view.View;

import com.renletra.widget.PhotoPreviewMenu;

class PhotoLongClickListener implements View.OnLongClickListener {
    final PhotoPreviewActivity activity;
    final String imagePath;

    PhotoLongClickListener(PhotoPreviewActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.activity.type == 3) {
            PhotoPreviewMenu.create(this.activity, this.activity.getWindow().getDecorView(), this.imagePath);
        }
        // Returns true even when no menu opens, so every long press is consumed.
        return true;
    }
}
