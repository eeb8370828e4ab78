/*
 * Runnable that hands the final bitmap to the EditListener captured when it was built, through
 * onComplete, and skips the call when that listener is null.
 */
package zxing.more;

import android.graphics.Bitmap;

class ResultRunnable implements Runnable {
    final ImageEditView view;
    final ImageEditView.EditListener listener;
    final Bitmap image;

    ResultRunnable(ImageEditView view, ImageEditView.EditListener listener, Bitmap image) {
        this.view = view;
        this.listener = listener;
        this.image = image;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onComplete(image);
        }
    }
}
