/*
 * Runnable that sends onFinish to the listener captured when it was created and does nothing when
 * that listener is null; CaptureView.resume queues it.
 */
package zxing.view;

import zxing.core.StatusListener;

class CallbackTask implements Runnable {
    final CaptureView owner;
    final StatusListener callback;

    CallbackTask(CaptureView captureView, StatusListener statusListener) {
        this.owner = captureView;
        this.callback = statusListener;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
