package zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to the handler that asked for it.
 */
class FramePreviewCallback implements Camera.PreviewCallback {
    final CameraManager manager;

    FramePreviewCallback(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler handler = manager.previewHandler;
        if (handler != null && manager.previewSize != null) {
            manager.previewHandler = null;
            handler.obtainMessage(manager.previewMessage, manager.previewSize.x, manager.previewSize.y, data)
                    .sendToTarget();
        }
    }
}
