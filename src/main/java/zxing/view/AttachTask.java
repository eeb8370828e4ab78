/*
 * Attaches the capture overlay to a caller's layout once CaptureView.show hands this task to
 * TaskRunner. If the scanner already shows in a different layout, the previous listener is sent
 * onFinish and the overlay is detached first. A ScanCallbackBridge and the new layout are then
 * stored on the owner, and the controller is asked to show the scanner into the preview layer.
 */
package zxing.view;

import android.widget.RelativeLayout;

import zxing.core.StatusListener;

class AttachTask implements Runnable {
    final CaptureView owner;
    final RelativeLayout layout;
    final StatusListener callback;

    AttachTask(CaptureView captureView, RelativeLayout relativeLayout, StatusListener statusListener) {
        this.owner = captureView;
        this.layout = relativeLayout;
        this.callback = statusListener;
    }

    @Override
    public void run() {
        boolean shouldAttach = true;
        if (owner.controller.isScannerShown()) {
            if (owner.attachedLayout != null && owner.attachedLayout != layout) {
                // Must come before resetView, because resume captures the old scanCallback that
                // removeView then sets to null.
                owner.resume();
                owner.resetView();
            } else {
                // Same layout, or none recorded: rootLayout is not added a second time, but the
                // callback is still replaced and showScanner still runs.
                shouldAttach = false;
            }
        }

        owner.scanCallback = new ScanCallbackBridge(this);
        owner.attachedLayout = layout;
        if (shouldAttach) {
            owner.attachedLayout.addView(owner.rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        if (owner.controller != null) {
            owner.controller.showScanner(owner.previewLayer, owner.scanCallback);
        }
    }
}
