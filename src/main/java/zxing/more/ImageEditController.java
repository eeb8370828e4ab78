/*
 * Owns one ImageEditView at a time and stands between it and the caller's EditListener. show
 * passes the controller itself as the view's listener, so every outcome comes back here first.
 * onComplete, onDismiss and onCancel tear the view down, forward the outcome to the caller, and
 * clear the caller's listener so later events are dropped. refreshView rebuilds the view lazily
 * and pushes the config.
 */
package zxing.more;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import zxing.core.ResultCallback;

public class ImageEditController implements ImageEditView.EditListener {
    private Activity activity = null;
    private EditConfig config = null;
    private ImageEditView editView = null;
    private ImageEditView.EditListener listener = null;

    public ImageEditController(Activity activity) {
        this.activity = activity;
        refreshView();
    }

    /**
     * Creates a view only when none exists, but always pushes the current config, which stays null
     * until setConfig is called.
     */
    private void refreshView() {
        if (editView == null) {
            editView = new ImageEditView(activity);
        }
        editView.setConfig(config);
    }

    /**
     * Takes the view out of its container, detaches and drops it; the next refreshView builds a
     * fresh one with the current config.
     */
    private void releaseView() {
        if (editView != null) {
            editView.dismiss();
            editView.detach();
            editView = null;
        }
    }

    /**
     * Removes the view without notifying the caller and keeps the caller's listener.
     */
    public void hide() {
        releaseView();
    }

    public void destroy() {
        releaseView();
        activity = null;
        listener = null;
    }

    public void setConfig(EditConfig config) {
        this.config = config;
        refreshView();
    }

    public void show(final RelativeLayout container, final Bitmap image,
                     final ImageEditView.EditListener listener) {
        this.listener = listener;
        refreshView();
        editView.show(container, image, false, this);
    }

    @Override
    public void onProcess(final Bitmap processedImage, final ResultCallback callback) {
        if (listener == null) {
            callback.onResult(true);
        } else {
            listener.onProcess(processedImage, callback);
        }
    }

    @Override
    public void onComplete(final Bitmap result) {
        releaseView();
        if (listener != null) {
            listener.onComplete(result);
            listener = null;
        }
    }

    @Override
    public void onDismiss() {
        releaseView();
        if (listener != null) {
            listener.onDismiss();
            listener = null;
        }
    }

    @Override
    public void onCancel() {
        // Unlike the other outcomes, cancel builds a fresh view right away so one is ready for the
        // next show.
        releaseView();
        refreshView();
        if (listener != null) {
            listener.onCancel();
            listener = null;
        }
    }
}
