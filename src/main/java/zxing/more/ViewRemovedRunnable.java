package zxing.more;

/**
 * Runs after the editor left its container: lets go of the picture it showed.
 */
class ViewRemovedRunnable implements Runnable {
    final ImageEditView view;

    ViewRemovedRunnable(ImageEditView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.imageView.setImageDrawable(null);
    }
}
