package zxing.camera;

import android.hardware.Camera;

/**
 * Saves the JPEG of a still, restarts the preview that the still stopped, and reports the file.
 */
class PictureSaver implements Camera.PictureCallback {
    final CameraManager manager;
    final CameraManager.OnTakeListener listener;
    final float x;
    final float y;

    PictureSaver(CameraManager manager, CameraManager.OnTakeListener listener, float x, float y) {
        this.manager = manager;
        this.listener = listener;
        this.x = x;
        this.y = y;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        String path = manager.savePicture(data);
        if (manager.camera == camera) {
            manager.previewing = false;
            manager.startPreview();
        }
        listener.onTake(path, x, y);
    }
}
