/*
 * Confirm-button handler: crops the current image from the gesture view and hands it to
 * ImageEditView.processImage, which then processes it on a new thread.
 */
package zxing.more;

import android.graphics.Bitmap;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ImageEditView view;

    ConfirmClickListener(ImageEditView view) {
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        Bitmap image = view.imageView.crop();
        view.processImage(image);
    }
}
