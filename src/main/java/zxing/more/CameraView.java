/*
 * Builds a camera capture panel that is inflated once into its own root layout and then attached
 * to, or moved between, caller-supplied parent layouts. show2 posts the attach step, onResume
 * checks the camera, and either initSurface or the surface callback opens the driver and starts a
 * CaptureActivityHandler; onPause quits that handler and closes the driver. A confirm tap takes a
 * picture, and the cropped result comes back through onGotRawImage, which pauses the camera and
 * hands the bitmap to the edit controller. The shown, paused and surfaceReady flags, shared with
 * the helper listener classes, gate these transitions.
 */
package zxing.more;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alexvasilkov.gestures.R;
import com.alexvasilkov.gestures.commons.fork.CropAreaView;
import com.alexvasilkov.gestures.views.GestureImageView;

import java.io.IOException;

import zxing.camera.CameraManager;
import zxing.core.ScanListener;
import zxing.core.TaskRunner;
import zxing.decoding.CaptureActivityHandler;
import zxing.decoding.CaptureCallback;
import zxing.support.Logger;
import zxing.support.PermissionHelper;
import zxing.ui.CropOverlay;
import zxing.ui.ScreenMetrics;
import zxing.view.ViewfinderView;

/**
 * 拍照裁剪视图
 */
public class CameraView {

    /**
     * ReleaseRunnable sets this to null after destroy, so nothing may use it once destroy has run.
     */
    Activity activity = null;

    ImageEditController controller = null;

    ViewGroup parentLayout = null;
    /**
     * Holds the listener for the current show2 call; cleanData clears it.
     */
    ScanListener resultCallback = null;
    EditConfig settings = new EditConfig();

    ViewGroup rootLayout = null;
    View coverView = null;
    PreviewFrameLayout previewFrame = null;

    ImageSurfaceView surfaceView = null;
    CropAreaView cropView = null;

    /** 取景框视图 */
    View finderView = null;
    /** 等待提示视图 */
    View waitHintView = null;
    private View closeButton = null;
    private View confirmButton = null;
    private View albumButton = null;
    private View switchButton = null;

    TextView hintText = null;

    /**
     * SurfaceHolderCallback sets this true once the preview surface exists and false when it is
     * destroyed; initSurface and the capture button test it.
     */
    boolean surfaceReady;
    /**
     * True from the attach in ShowRunnable until cleanData; while it is false, onResume and
     * onPause do nothing.
     */
    boolean shown = false;
    /**
     * Starts true so the first onResume after show2 really opens the camera; onResume and onPause
     * flip it, which makes repeated calls no-ops.
     */
    private boolean paused = true;

    private CaptureActivityHandler captureHandler;
    private Handler handler = null;
    private PermissionHelper permissionHelper;

    /**
     * 
     * @param activity 页面
     */
    public CameraView(Activity activity) {
        this.activity = activity;
        // 初始化屏幕尺寸
        ScreenMetrics.init(activity);
        this.controller = new ImageEditController(activity);
        CameraManager.init(this.activity.getApplicationContext());
        rootLayout = new RelativeLayout(activity);
        // The whole layout lives under rootLayout, which is the one view added to and removed from
        // each parent.
        activity.getLayoutInflater().inflate(R.layout.layout_camera_2, rootLayout, true);

        coverView = findView(R.id.coverLayout);
        previewFrame = (PreviewFrameLayout) findView(R.id.previewFrameLayout);
        surfaceView = (ImageSurfaceView) findView(R.id.surfaceView);
        finderView = findView(R.id.finderView);
        waitHintView = findView(R.id.tvWaitHint);
        closeButton = findView(R.id.ivClose);
        confirmButton = findView(R.id.ivConfirm);
        albumButton = findView(R.id.ivAlbum);
        switchButton = findView(R.id.ivSwitch);

        hintText = (TextView) findView(R.id.tvHint);

        // Puts the preview surface above other surface views but still under the window's own
        // views, so the overlays in the layout stay visible.
        surfaceView.setZOrderMediaOverlay(true);

        GestureImageView gestureView = (GestureImageView) findView(R.id.gestureView);
        cropView = (CropAreaView) findView(R.id.cropView);
        /** 裁剪区域为正方形 */
        cropView.setAspect(1.0F);

        cropView.setRulesCount(1, 1);
        // 边框虚线
        cropView.setIsDash(true);
        // 关联手势视图
        cropView.setImageView(gestureView);

        CropOverlay decorator = new CropOverlay(cropView);
        decorator.setScanning(false);
        cropView.setDrawListener(decorator);

        bindListeners();
        // Must follow the controller's creation, because setSettings passes the config straight to
        // it.
        setSettings(EditConfig.defaultConfig());

        permissionHelper = new PermissionHelper();
    }

    /**
     * 设置配置信息。<br>
     * 
     * @param settings 设置
     */
    public void setSettings(EditConfig settings) {
        this.settings = settings;
        // The config is read later by onResume for the hint title, by ShowRunnable for the loading
        // mode and by ImageSaveCallback for the compress format.
        controller.setConfig(this.settings);
    }

    /**
     * 获得子视图
     * 
     * @param id 子视图ID
     * @return 子视图
     */
    private View findView(int id) {
        return rootLayout.findViewById(id);
    }

    /**
     * 绑定监听事件，如拍照、相册、相机切换、拍照完成后确认、关闭
     */
    private void bindListeners() {
        // Built on the main looper and handed to each new CaptureActivityHandler in openCamera.
        handler = new DecodeMessageHandler(this, activity.getMainLooper());
        closeButton.setOnClickListener(new CloseClickListener(this));
        coverView.setOnClickListener(new CoverClickListener(this));
        confirmButton.setOnClickListener(new CaptureClickListener(this));
        albumButton.setOnClickListener(new AlbumClickListener(this));
        switchButton.setOnClickListener(new SwitchClickListener(this));
        /**
         * 裁剪区域改变
         */
        cropView.setAreaListener(new CropListener(this));
    }

    /**
     * 显示二维码扫描控件
     * 
     * @param parent
     * @param resultCallback
     */
    public void show2(RelativeLayout parent, ScanListener resultCallback) {
        TaskRunner.post(new ShowRunnable(this, parent, resultCallback));
    }

    final void dispatchCancel() {
        // Copied into a local before posting, so a reset right after this call, which nulls the
        // field, still lets that listener hear the cancel.
        ScanListener resultCallback = this.resultCallback;
        TaskRunner.post(new CompletionNotifier(this, resultCallback));
    }

    /**
     * 发放数据给接收者
     * 
     * @param bitmap 截取的二维码
     */
    void deliverBitmap(Bitmap bitmap) {
        // 通知回调函数
        ScanListener resultCallback = this.resultCallback;
        TaskRunner.post(new ImageDeliverRunnable(this, resultCallback, bitmap));
    }

    /**
     * 相机拍摄预览环境的图片
     * 
     * @param isScreenShot 是否已经过截屏操作
     * @param bitmap 图片
     */
    void onGotRawImage(boolean isScreenShot, Bitmap bitmap) {
        Logger.info("qrCodeScan", "CameraView, onGotRawImage, " + bitmap + ", rotateAngle: " + isScreenShot + ", "
                + NotificationThread.getDisplayRotation(activity, CameraManager.get().getCameraId()) + ", bmW: "
                + bitmap.getWidth() + ", bmH: " + bitmap.getHeight());
        // Releases the camera before the editor appears; ImageSaveCallback.onCancel calls onResume
        // to reopen it.
        onPause();
        // The cast holds because show2 only accepts a RelativeLayout as parent.
        controller.show((RelativeLayout) parentLayout, bitmap, new ImageSaveCallback(this));
    }

    /**
     * 重置预览视图
     */
    final void reset() {
        // Pausing must come first: cleanData clears shown, after which onPause would skip closing
        // the handler and driver.
        this.onPause();
        cleanData();
    }

    public void onResume() {
        if (shown) {
            if (paused) {
                paused = false;
                hintText.setText(settings.title);
                checkCameraPermission();
                initSurface();
            }
        }
    }

    final void initSurface() {
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // A surface that already exists will not report creation again, so the camera opens
        // directly; otherwise opening waits for surfaceCreated.
        if (surfaceReady) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(new SurfaceHolderCallback(this));
        }
    }

    public void onPause() {
        Logger.info("qrCodeScan", "CaptureView, onPause, " + shown + ", " + paused);
        if (shown && !paused) {
            paused = true;
            if (captureHandler != null) {
                // Nulled after quitting so the next openCamera builds a fresh handler.
                captureHandler.quit();
                captureHandler = null;
            }
            CameraManager.get().closeDriver();
        }
    }

    /**
     * 移除视图并重置状态
     */
    private void cleanData() {
        Logger.info("qrCodeScan", "CaptureView, cleanData: " + parentLayout + ", " + rootLayout);
        if (parentLayout != null && rootLayout != null) {
            // rootLayout is detached but kept, so a later show2 can add the same view tree to
            // another parent.
            parentLayout.removeView(rootLayout);
        }
        parentLayout = null;
        resultCallback = null;
        shown = false;
        if (controller != null) {
            controller.hide();
        }
    }

    public void destroy() {
        releaseResources();
        // The activity reference is dropped in a posted task rather than here, so the call above
        // still sees it.
        TaskRunner.post(new ReleaseRunnable(this));
    }

    final void releaseResources() {
        TaskRunner.post(new BatteryReceiver(this));
    }

    final void requestPermissions() {
        permissionHelper.requestPermissions(activity, new String[] { Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new PermissionCallback(this));
    }

    final void checkCameraPermission() {
        // Tests real access by opening the camera, not by reading the permission state.
        boolean permissionGranted = isCameraAvailable();
        Logger.info("qrCodeScan", "checkPermission: " + permissionGranted);
        if (permissionGranted) {
            waitHintView.setVisibility(View.GONE);
        } else {
            // The wait hint is hidden in both branches; on failure the finder frame is hidden as
            // well and a long toast is shown.
            waitHintView.setVisibility(View.GONE);
            finderView.setVisibility(View.GONE);
            Toast.makeText(activity, "请检查摄像头权限", Toast.LENGTH_LONG).show();
        }
    }

    private boolean isCameraAvailable() {
        boolean rt = false;
        try {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none, which counts as unavailable; any exception, for example from denied
            // permission or a busy camera, also yields false.
            Camera camera = Camera.open();
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.release();
                rt = true;
            }
        } catch (Exception e) {
            rt = false;
        }
        return rt;
    }

    void openCamera(SurfaceHolder holder) {
        try {
            // If the driver fails to open, the method returns with no handler and no message, so
            // no preview appears.
            CameraManager.get().openDriver(activity, holder);
        } catch (IOException | RuntimeException ioe) {
            return;
        }
        try {
            // Reading the preview size acts as a probe: TemperatureListener is posted only if the
            // camera parameters can be read.
            CameraManager.get().getCamera().getParameters().getPreviewSize();
            TaskRunner.post(new TemperatureListener(this));
        } catch (Exception ignore) {

        }
        // Created once per open cycle; onPause nulls it, so the next open builds a new one, and a
        // failed build leaves it null for a retry.
        if (captureHandler == null) {
            try {
                captureHandler = new CaptureActivityHandler(new DecodeHost(), null, null, handler);
            } catch (Exception e) {
                Toast.makeText(activity, "开启摄像头失败", Toast.LENGTH_SHORT).show();
                captureHandler = null;
            }
        }
    }

    public void onRequestPermissionsResult(int reqCode, String[] permissions, final int[] grantResults) {
        // The activity must forward its permission result here, or PermissionCallback is never
        // called.
        permissionHelper.onRequestPermissionsResult(reqCode, permissions, grantResults);
    }

    /**
     * The callback given to CaptureActivityHandler, with vibration, beep, viewfinder redraw and
     * decode handling all turned off.
     */
    private class DecodeHost implements CaptureCallback {

        @Override
        public boolean isVibrateEnabled() {

            return false;
        }

        @Override
        public ViewfinderView getViewfinderView() {

            // The cast needs the layout's finderView to be a ViewfinderView.
            return (ViewfinderView) finderView;
        }

        @Override
        public Handler getHandler() {

            return captureHandler;
        }

        @Override
        public void drawViewfinder() {

        }

        @Override
        public boolean isBeepEnabled() {

            return false;
        }

        @Override
        public boolean handleResults(com.google.zxing.ResultPoint[] results) {

            return false;
        }

        @Override
        public void handleDecode(com.google.zxing.Result result, Bitmap bitmap) {

        }

    }

}
