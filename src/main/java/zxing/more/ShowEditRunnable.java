/*
 * Deferred form of ImageEditView.show: it captures the arguments and calls showDirectly when
 * TaskRunner runs it, for calls made off the main thread. The shown field carries show's
 * hintHighlighted argument.
 */
package zxing.more;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import zxing.support.Logger;

class ShowEditRunnable implements Runnable {
    final ImageEditView editView;
    final RelativeLayout container;
    final Bitmap image;
    final boolean shown;
    final ImageEditView.EditListener listener;

    ShowEditRunnable(ImageEditView editView, RelativeLayout container, Bitmap image, boolean shown,
                     ImageEditView.EditListener listener) {
        this.editView = editView;
        this.container = container;
        this.image = image;
        this.shown = shown;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.debug("test", "ImageEditView, show, inDirectly.");
        editView.showDirectly(container, image, shown, listener);
    }
}
