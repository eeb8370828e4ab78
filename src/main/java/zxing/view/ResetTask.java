/*
 * Runnable that calls CaptureView.resetView, which pauses the scanner and detaches the overlay.
 */
package zxing.view;

class ResetTask implements Runnable {
    final CaptureView owner;

    ResetTask(CaptureView captureView) {
        this.owner = captureView;
    }

    @Override
    public void run() {
        owner.resetView();
    }
}
