package zxing.more;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;

import zxing.support.Logger;

/**
 * Turns a camera still upright and cuts out the part that the framing square showed on screen.
 */
class NotificationThread {

    /**
     * Clockwise degrees that turn a still of this camera upright for the current display rotation.
     */
    static int getDisplayRotation(Activity activity, int cameraId) {
        if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * x and y are the framing square's left and top edges as fractions of the screen, as
     * CameraManager reports them. The preview covers the screen keeping its aspect ratio, so the
     * still is mapped the same way. Returns null on failure.
     */
    static Bitmap cropBitmap(Activity activity, Bitmap image, int cameraId, float x, float y) {
        if (activity == null || image == null) {
            return null;
        }
        try {
            int rotation = getDisplayRotation(activity, cameraId);
            Bitmap upright = image;
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                upright = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
            }
            Point screen = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(screen);
            int width = upright.getWidth();
            int height = upright.getHeight();
            float scale = Math.max(screen.x / (float) width, screen.y / (float) height);
            float offsetX = (width * scale - screen.x) / 2f;
            float offsetY = (height * scale - screen.y) / 2f;
            int left = Math.max(0, Math.round((x * screen.x + offsetX) / scale));
            int top = Math.max(0, Math.round((y * screen.y + offsetY) / scale));
            int right = Math.min(width, Math.round(((1f - x) * screen.x + offsetX) / scale));
            int bottom = Math.min(height, Math.round(((1f - y) * screen.y + offsetY) / scale));
            if (right <= left || bottom <= top) {
                return null;
            }
            Bitmap cropped = Bitmap.createBitmap(upright, left, top, right - left, bottom - top);
            if (upright != image && upright != cropped) {
                upright.recycle();
            }
            Logger.info("qrCodeScan", "cropBitmap, rotation: " + rotation + ", crop: [" + left + ", " + top + ", "
                    + right + ", " + bottom + "] of " + width + "x" + height);
            return cropped;
        } catch (RuntimeException | OutOfMemoryError e) {
            Logger.error("qrCodeScan", "cropBitmap failed: " + e);
            return null;
        }
    }
}
