package zxing.more;

import android.view.View;

/**
 * The app's answer to a processed image, on the main thread. Accepted: the image is reported as
 * the result and the editor closes. Refused: the editor shows the failure text and can be used
 * again.
 */
class ProcessResultRunnable implements Runnable {
    final ImageEditView.ProcessResultCallback callback;
    final boolean ok;

    ProcessResultRunnable(ImageEditView.ProcessResultCallback callback, boolean ok) {
        this.callback = callback;
        this.ok = ok;
    }

    @Override
    public void run() {
        ImageEditView view = callback.owner();
        if (ok) {
            // The listener is taken before dismiss clears it.
            view.notifyComplete(callback.source);
            view.dismiss();
        } else {
            view.hintView.setText(view.config.failureText);
            view.cropDrawer.setScanning(false);
            view.controlLayout.setVisibility(View.VISIBLE);
            if (!view.imageView.getController().getSettings().isGesturesEnabled()) {
                view.imageView.getController().getSettings().enableGestures();
            }
        }
    }
}
