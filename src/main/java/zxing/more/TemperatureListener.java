package zxing.more;

import zxing.camera.CameraManager;

/**
 * Posted once the camera is open: sizes the preview frame to the camera's preview ratio.
 */
class TemperatureListener implements Runnable {
    final CameraView owner;

    TemperatureListener(CameraView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CameraManager manager = CameraManager.get();
        owner.previewFrame.setAspectRatio(owner.activity, manager.getCamera(), manager.getCameraId());
    }
}
