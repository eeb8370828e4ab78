package zxing.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import zxing.more.CameraSizeUtil;
import zxing.support.Logger;
import zxing.ui.ImageStorage;

/**
 * Owns the one camera that both scanner views share: opens it on a preview surface, sizes the
 * preview to the screen, hands preview frames to a decoder, zooms and takes pictures. The framing
 * rect is the centred square of the screen; decoding reads that part of each frame.
 */
public class CameraManager {

    /**
     * path is the saved JPEG, null when the picture failed. x and y are the framing rect's left
     * and top edges as fractions of the screen width and height.
     */
    public interface OnTakeListener {
        void onTake(String path, float x, float y);
    }

    private static final String TAG = "qrCodeScan";
    private static final long AUTO_FOCUS_INTERVAL = 2000L;

    private static CameraManager instance = null;

    final Context context;
    private final Handler mainHandler;
    private Point screenResolution;
    Camera camera = null;
    private int cameraId = 0;
    /** 0 back camera, 1 front camera; read when the driver opens. */
    private int mode = 0;
    Point previewSize = null;
    private int displayOrientation = 0;
    private Rect framingRect = null;
    private Rect framingRectInPreview = null;
    boolean previewing = false;
    private boolean autoFocusing = false;

    Handler previewHandler = null;
    int previewMessage = 0;
    private final FramePreviewCallback previewCallback = new FramePreviewCallback(this);
    final FocusCallback focusCallback = new FocusCallback(this);
    final Runnable focusTask = new FocusTask(this);

    private CameraManager(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenResolution = new Point();
        wm.getDefaultDisplay().getSize(screenResolution);
    }

    /**
     * Called by each view that is built; the first call for an application creates the manager.
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new CameraManager(appContext);
        }
    }

    public static CameraManager get() {
        return instance;
    }

    public static CameraManager getInstance() {
        return instance;
    }

    /**
     * Size of the area that shows the preview. The framing rect follows it.
     */
    public void setScreenResolution(Point resolution) {
        screenResolution = new Point(resolution);
        framingRect = null;
        framingRectInPreview = null;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        openDriver(display.getRotation(), holder);
    }

    public void openDriver(Activity activity, SurfaceHolder holder) throws IOException {
        openDriver(activity.getWindowManager().getDefaultDisplay().getRotation(), holder);
    }

    private void openDriver(int rotation, SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        int facing = mode == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int id = findCamera(facing);
        Camera opened = id < 0 ? Camera.open() : Camera.open(id);
        if (opened == null) {
            throw new IOException("No camera to open");
        }
        cameraId = id < 0 ? 0 : id;
        camera = opened;
        try {
            configure(rotation, facing);
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            camera.release();
            camera = null;
            throw e;
        }
        Logger.info(TAG, "CameraManager, opened camera " + cameraId + ", preview " + previewSize + ", orientation "
                + displayOrientation);
    }

    /**
     * The first camera facing that way, else the first camera, else -1 when none is listed.
     */
    private static int findCamera(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    private void configure(int rotation, int facing) {
        Camera.Parameters parameters = camera.getParameters();
        Point preview = CameraSizeUtil.chooseBestSize(screenResolution, parameters.getSupportedPreviewSizes());
        if (preview != null) {
            parameters.setPreviewSize(preview.x, preview.y);
        }
        Point picture = CameraSizeUtil.chooseBestSize(screenResolution, parameters.getSupportedPictureSizes());
        if (picture != null) {
            parameters.setPictureSize(picture.x, picture.y);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);

        Camera.Parameters applied = camera.getParameters();
        Camera.Size size = applied.getPreviewSize();
        previewSize = new Point(size.width, size.height);
        String focusMode = applied.getFocusMode();
        autoFocusing = Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)
                || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode);

        int orientation = 0;
        if (cameraId < Camera.getNumberOfCameras()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            orientation = info.orientation;
            facing = info.facing;
        }
        int degrees = rotation * 90;
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored.
            displayOrientation = (360 - (orientation + degrees) % 360) % 360;
        } else {
            displayOrientation = (orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(displayOrientation);
        framingRect = null;
        framingRectInPreview = null;
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            previewSize = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
            if (previewHandler != null) {
                // A frame asked for before the preview stopped is still owed.
                camera.setOneShotPreviewCallback(previewCallback);
            }
            if (autoFocusing) {
                requestAutoFocus();
            }
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            mainHandler.removeCallbacks(focusTask);
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        previewHandler = null;
    }

    void requestAutoFocus() {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(focusCallback);
            } catch (RuntimeException e) {
                Logger.warn(TAG, "autoFocus failed: " + e);
            }
        }
    }

    void scheduleAutoFocus() {
        mainHandler.removeCallbacks(focusTask);
        if (previewing) {
            mainHandler.postDelayed(focusTask, AUTO_FOCUS_INTERVAL);
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame width and height as
     * arg1 and arg2 and the NV21 bytes as obj.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * The centred square of the screen; null while no camera is configured.
     */
    public Rect getFramingRect() {
        if (camera == null || previewSize == null || screenResolution == null) {
            return null;
        }
        if (framingRect == null) {
            int side = Math.min(screenResolution.x, screenResolution.y);
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing rect in the coordinates of the preview frames as the camera delivers them.
     */
    public Rect getFramingRectInPreview() {
        Rect frame = getFramingRect();
        if (frame == null) {
            return null;
        }
        if (framingRectInPreview == null) {
            int pw = previewSize.x;
            int ph = previewSize.y;
            boolean turned = displayOrientation % 180 != 0;
            // The preview as it appears on the screen.
            int shownW = turned ? ph : pw;
            int shownH = turned ? pw : ph;
            Rect r = new Rect(frame.left * shownW / screenResolution.x, frame.top * shownH / screenResolution.y,
                    frame.right * shownW / screenResolution.x, frame.bottom * shownH / screenResolution.y);
            switch (displayOrientation) {
                case 90:
                    r = new Rect(r.top, ph - r.right, r.bottom, ph - r.left);
                    break;
                case 180:
                    r = new Rect(pw - r.right, ph - r.bottom, pw - r.left, ph - r.top);
                    break;
                case 270:
                    r = new Rect(pw - r.bottom, r.left, pw - r.top, r.right);
                    break;
                default:
                    break;
            }
            r.intersect(0, 0, pw, ph);
            framingRectInPreview = r;
        }
        return framingRectInPreview;
    }

    /**
     * The framing part of a preview frame, for the decoder. Null when no camera is configured.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null || data == null || data.length < width * height) {
            return null;
        }
        Rect crop = new Rect(rect);
        if (!crop.intersect(0, 0, width, height)) {
            return null;
        }
        return new PlanarYUVLuminanceSource(data, width, height, crop.left, crop.top, crop.width(), crop.height(),
                false);
    }

    public void zoom(boolean zoomIn) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return;
            }
            int zoom = parameters.getZoom() + (zoomIn ? 1 : -1);
            if (zoom >= 0 && zoom <= parameters.getMaxZoom()) {
                parameters.setZoom(zoom);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Logger.warn(TAG, "zoom failed: " + e);
        }
    }

    /**
     * Takes a still and saves it as a JPEG. The listener is called on the main thread, with a null
     * path when there is no camera or the picture could not be saved.
     */
    public void takePicture(OnTakeListener listener) {
        Rect frame = getFramingRect();
        float x = 0f;
        float y = 0f;
        if (frame != null) {
            x = frame.left / (float) screenResolution.x;
            y = frame.top / (float) screenResolution.y;
        }
        if (camera == null || !previewing) {
            listener.onTake(null, x, y);
            return;
        }
        mainHandler.removeCallbacks(focusTask);
        try {
            camera.takePicture(null, null, null, new PictureSaver(this, listener, x, y));
        } catch (RuntimeException e) {
            Logger.error(TAG, "takePicture failed: " + e);
            listener.onTake(null, x, y);
        }
    }

    String savePicture(byte[] data) {
        if (data == null) {
            return null;
        }
        File file = new File(ImageStorage.scanDirectory(context), "capture_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.error(TAG, "saving picture failed: " + e);
            return null;
        }
    }
}
