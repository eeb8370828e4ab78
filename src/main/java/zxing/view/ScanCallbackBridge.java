/*
 * Listener handed to the controller. It forwards onError and onFinish to the listener the caller
 * passed to CaptureView.show, reading it from the AttachTask that created this bridge.
 */
package zxing.view;

import zxing.core.StatusListener;

class ScanCallbackBridge implements StatusListener {
    final AttachTask attachTask;

    ScanCallbackBridge(AttachTask attachTask) {
        this.attachTask = attachTask;
    }

    @Override
    public void onError(int errorCode, String errMsg) {
        attachTask.callback.onError(errorCode, errMsg);
    }

    @Override
    public void onFinish() {
        attachTask.callback.onFinish();
    }
}
