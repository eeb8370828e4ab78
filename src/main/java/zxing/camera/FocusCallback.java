package zxing.camera;

import android.hardware.Camera;

/**
 * Focuses again a while after each focus pass, as long as the preview runs.
 */
class FocusCallback implements Camera.AutoFocusCallback {
    final CameraManager manager;

    FocusCallback(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        manager.scheduleAutoFocus();
    }
}
