package zxing.support;

import android.hardware.Camera;

import java.util.List;

/**
 * Switches the torch of an open camera. Each call answers false when there is no camera, the mode
 * is not supported, or the camera refuses the parameters.
 */
public class FlashlightUtil {

    public static boolean turnOn(Camera camera) {
        return setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
    }

    public static boolean turnOff(Camera camera) {
        return setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
    }

    private static boolean setFlashMode(Camera camera, String mode) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes == null || !modes.contains(mode)) {
                return false;
            }
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            Logger.error("qrCode", "flash mode " + mode + " failed: " + e);
            return false;
        }
    }
}
