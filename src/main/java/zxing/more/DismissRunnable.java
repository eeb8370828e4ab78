/*
 * Runnable that forwards a dismiss to the EditListener captured when it was built, doing nothing
 * when that listener is null.
 */
package zxing.more;

class DismissRunnable implements Runnable {

    final ImageEditView view;
    final ImageEditView.EditListener listener;

    DismissRunnable(ImageEditView view, ImageEditView.EditListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
