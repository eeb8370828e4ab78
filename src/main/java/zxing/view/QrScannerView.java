/*
 * Hosts a camera QR scanner inside a caller's RelativeLayout and reports outcomes to a
 * StatusListener. showScanner attaches a prebuilt view tree, resumes, and requests permissions.
 * resumeAfterCheck then opens the camera at once or, via SurfaceStateCallback, when the preview
 * surface appears, and initCamera starts a CaptureActivityHandler whose CaptureCallback routes
 * decodes back here. The flags isShown, isPaused, hasSurface and surfaceLost gate these steps
 * across onPause and onResume. Picked album images go through decodeQrFromFile instead, and
 * results and closes reach the listener only through tasks posted to TaskRunner.
 */
package zxing.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alexvasilkov.gestures.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import zxing.camera.CameraManager;
import zxing.core.StatusListener;
import zxing.core.TaskRunner;
import zxing.core.ViewConfigs;
import zxing.decoding.BitmapLuminanceSource;
import zxing.decoding.CaptureActivityHandler;
import zxing.decoding.DecodeCallback;
import com.renletra.misc.DisplayUtils;
import zxing.support.Logger;
import zxing.support.PermissionHelper;
import zxing.ui.ScreenMetrics;

public class QrScannerView {
	private static final String TAG = "qrCodeScan";
	TextView waitHintView = null;
	TextView tipsView = null;
	private SurfaceView surfaceView;
	ViewfinderView viewfinderView;
	private RelativeLayout rootLayout;
	private RelativeLayout surfaceContainer;
	private MediaPlayer beepPlayer;
	private boolean vibrateOnScan;
	private boolean playBeep;
	/**
	 * Set from the constructor's cast, so the Context must be an Activity; ClearActivityTask nulls
	 * it after destroyScanner.
	 */
	Activity activity = null;
	private RelativeLayout parentLayout = null;
	private StatusListener scanCallback = null;
	private boolean isShown = false;
	/**
	 * Starts true so the first onResume called from showScanner passes its isShown && isPaused
	 * guard and opens the camera.
	 */
	private boolean isPaused = true;  // 开始在生命周期里onpause
	private Handler tipsHandler  = null;
	/**
	 * Baseline finger spacing in pixels for pinch zoom; PinchZoomListener sets it on a second
	 * finger down and moves it after each zoom step.
	 */
	float oldDistance = 0;
	private ViewConfigs viewConfigs;
	private boolean showWaitHint = true;
	private String waitHintText = "";
	
	boolean showTips = true;
	private String tipsText = "";
	private int tipsBottomMargin = 78;
	private int cornerWidth = 10;
	private int cornerHeight = 50;
	private int cornerColor = Color.GREEN;
	private int scanSpeed = 5;
	private int scanFrameSlideLength = 0;

	public QrScannerView(Context inContext) {
		this(inContext, null);
	}

	public QrScannerView(Context inContext, ViewConfigs inViewConfigs) {
		activity = (Activity) inContext;
		
		final ViewConfiguration configuration = ViewConfiguration.get(activity);
		// Half the scaled paging slop is the minimum change in finger spacing, in pixels, before a
		// pinch triggers one zoom step.
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration) / 2;

		ScreenMetrics.init(activity);
		viewConfigs = inViewConfigs;
		applyViewConfigs(viewConfigs);
		initViews();
	}
	
	/**
	 * With no configs, only the two texts get resource defaults and every other field keeps its
	 * initializer. With configs, an empty text still falls back to its default, while all other
	 * values are taken as given.
	 */
	private void applyViewConfigs(ViewConfigs inViewConfigs){
		if(inViewConfigs == null){
			tipsText = activity.getResources().getString(R.string.tips_text_default);
			waitHintText = activity.getResources().getString(R.string. camera_loading_text_default);
		}else{
			
			waitHintText = inViewConfigs.getWaitHintText();
			if (TextUtils.isEmpty(waitHintText)) {
				waitHintText = activity.getResources().getString(R.string. camera_loading_text_default);
			}
			
			tipsText = inViewConfigs.getTipsText();
			if (TextUtils.isEmpty(tipsText)) {
				tipsText = activity.getResources().getString(R.string.tips_text_default);
			}
			
			showTips = inViewConfigs.isShowTipsTv();
			showWaitHint = inViewConfigs.isShowWaitHintTv();
			tipsBottomMargin = inViewConfigs.getTipsBottomMargin();
			cornerWidth = inViewConfigs.getCornerWidth();
			cornerHeight = inViewConfigs.getCornerHeight();
			cornerColor = inViewConfigs.getCornerColor();
			scanSpeed = inViewConfigs.getScanSpeed();
			scanFrameSlideLength = inViewConfigs.getScanFrameSlideLength();
		}
		
	}

	/**
	 * Only posts the work; showScanner runs when TaskRunner executes the task, so the view may not
	 * be attached when this returns.
	 */
	public void showScannerAsync(final RelativeLayout inParentLayout, final StatusListener inScanCallback) {
		TaskRunner.post(new ShowScannerTask(this, inParentLayout, inScanCallback));
	}

	/**
	 * Re-showing in the same parent only swaps the listener and resumes if paused. Showing in a
	 * different parent first tells the old listener the scan closed, then pauses and detaches from
	 * the old parent before attaching to the new one.
	 */
	void showScanner(RelativeLayout inParentLayout, StatusListener inScanCallback) {
		Logger.info(TAG, "ScannerView, show, run, isShown: " + isShown);
		boolean mustAdd = false;
		if (isShown) {
			if (parentLayout != null && parentLayout != inParentLayout) {
				notifyScanClosed();
				// Runs synchronously before scanCallback is replaced; the old listener was already
				// captured by the CloseTask posted just above.
				pauseAndClean();
				mustAdd = true;
			}
		} else {
			mustAdd = true;
		}

		isShown = true;
		scanCallback = inScanCallback;
		parentLayout = inParentLayout;

		if (mustAdd) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			parentLayout.addView(rootLayout, layoutParams);
		}

		// Acts only while paused, so a second show in the same running parent does not reopen the
		// camera.
		onResume();

		checkCameraPermission();
	}

	void onClose() {
		Logger.info(TAG, "ScannerView close ");
		if (isShown) {
			stopScanner();
		}
	}

	public void destroyScanner() {
		Logger.info(TAG, "ScannerView destroy ");
		stopScanner();
		// The beep player is released immediately, while the camera cleanup and the clearing of
		// activity run later as posted tasks.
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
		TaskRunner.post(new ClearActivityTask(this));
	}

	/**
	 * 打开相册
	 */
	public void openAlbum() {
		Logger.info(TAG, "ScannerView open album recognize ");

		// Only checks the storage permissions without requesting them; if either is missing, the
		// user just sees a toast.
		String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (PermissionHelper.isGranted(activity, perms)) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			try {
				// Request code 1000 is what onActivityResult matches to treat the reply as a
				// picked image.
				activity.startActivityForResult(intent, 1000);
			} catch (ActivityNotFoundException anf) {
				Toast.makeText(activity, "打开相册失败", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, "没有存储权限获取图片", Toast.LENGTH_SHORT).show();
		}
	}

	private void notifyScanClosed() {
		if (!isDestroyed) {
			// The listener is captured at post time, so the task still reaches it even though
			// pauseAndClean, which showScanner calls right after, nulls scanCallback.
			final StatusListener scanCallback = this.scanCallback;
			TaskRunner.post(new CloseTask(this, scanCallback));
		}
	}

	/**
	 * inCode tells the listener the source: 2 for a live camera decode, 1 for an image picked from
	 * the album.
	 */
	private void notifyScanResult(final int inCode, final String inInfo) {
		if (!isDestroyed) {
			final StatusListener scanCallback = this.scanCallback;
			TaskRunner.post(new ResultTask(this, scanCallback, inCode, inInfo));
		}
	}

	/**
	 * Builds the view tree once, and it stays detached until showScanner adds rootLayout. It holds
	 * the surface container with the preview SurfaceView, the viewfinder styled from the configs,
	 * the bottom tips and the centered wait hint, followed by the tips handler, the permission
	 * helper and the pinch listener.
	 */
	private void initViews() {
		CameraManager.init(activity.getApplicationContext());

		rootLayout = new RelativeLayout(activity);

		// 避免穿透
		rootLayout.setOnClickListener(new EmptyClickListener(this));

		rootLayout.setId(4);

		surfaceContainer = new RelativeLayout(activity);

		surfaceView = new SurfaceView(activity);
		surfaceView.setZOrderMediaOverlay(true);

		// 居中显示的预览区域
		RelativeLayout.LayoutParams surfaceViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		surfaceViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		viewfinderView = new ViewfinderView(activity);
		viewfinderView.setId(3);
		viewfinderView.setCornerColor(cornerColor);
		viewfinderView.setCornerHeight(cornerHeight);
		viewfinderView.setCornerWidth(cornerWidth);
		viewfinderView.setScanSpeed(scanSpeed);
		viewfinderView.setScanFrameLength(scanFrameSlideLength);
		RelativeLayout.LayoutParams viewfinderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		viewfinderParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		tipsView = new TextView(activity);
		tipsView.setText(tipsText);
		tipsView.setTextColor(Color.WHITE);
		if (showTips) {
			tipsView.setVisibility(View.VISIBLE);
		} else {
			tipsView.setVisibility(View.GONE);
		}
		
		// 扫描框下方显示的文字
		RelativeLayout.LayoutParams tipViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tipViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tipViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tipViewParams.bottomMargin = DisplayUtils.dipToPx(tipsBottomMargin, activity);

		surfaceContainer.addView(surfaceView, surfaceViewParams);

		rootLayout.addView(surfaceContainer, surfaceViewParams);

		rootLayout.addView(viewfinderView, viewfinderParams);
		rootLayout.addView(tipsView, tipViewParams);

		// 中央文字
		waitHintView = new TextView(activity);
		waitHintView.setText(waitHintText);
		waitHintView.setTextColor(Color.WHITE);
		waitHintView.setTextSize(DisplayUtils.dipToPx(5, activity));
		if (showWaitHint) {
			waitHintView.setVisibility(View.VISIBLE);
		} else {
			waitHintView.setVisibility(View.GONE);
		}

		// 显示文字添加到容器居中
		RelativeLayout.LayoutParams waitHintViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		waitHintViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		waitHintViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		waitHintViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rootLayout.addView(waitHintView, waitHintViewParams);

		// Bound to the main looper so its messages can touch views; initCamera hands it to the
		// CaptureActivityHandler.
		tipsHandler = new TipsHandler(this, activity.getMainLooper());
		
		// Stays false until SurfaceStateCallback sees surfaceCreated, so resumeAfterCheck waits
		// for that callback instead of opening the camera.
		hasSurface = false;
		
		permissionHelper = new PermissionHelper();
		
		// Kept in a field because onResume attaches the same listener to any replacement
		// SurfaceView.
		touchListener = new PinchZoomListener(this);
		
		surfaceView.setOnTouchListener(touchListener);
	}
	
	private View.OnTouchListener touchListener;
	
	int touchSlop;

	/**
	 * Euclidean distance between pointers 0 and 1, so it needs at least two pointers;
	 * PinchZoomListener calls it only outside its single-pointer branch. E.g. points (0,0) and
	 * (30,40) give 50.
	 */
	static float calculateSpacing(MotionEvent event) {
		float tmpX = event.getX(0) - event.getX(1);
		float tmpY = event.getY(0) - event.getY(1);
		
		// 两点间距离公式 distance = sqrt(X^2+Y^2)
		return (float) Math.sqrt(tmpX * tmpX + tmpY * tmpY);
	}

	/**
	 * Works only when shown and paused, and clears isPaused before opening the camera, so repeated
	 * calls do nothing until onPause.
	 */
	public void onResume() {
		Logger.info(TAG, "ScannerView, onResume, " + isShown + ", " + isPaused);
		if (isShown && isPaused) {
			// surfaceLost is set by surfaceDestroyed; the new SurfaceView brings a new holder, and
			// resumeAfterCheck waits for its surfaceCreated.
			if (surfaceLost) {
				// surface已销毁，重新创建预览的SurfaceView
				surfaceView = new SurfaceView(activity);
				surfaceView.setZOrderMediaOverlay(true);
		
				RelativeLayout.LayoutParams surfaceViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				surfaceViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

				surfaceContainer.addView(surfaceView, surfaceViewParams);
				
				surfaceView.setOnTouchListener(touchListener);
			}
			
			isPaused = false;
			
			updateViewVisibility();

			resumeAfterCheck();
		}
	}
	
	private PermissionHelper permissionHelper;
	
	/**
	 * Asks for camera and both storage permissions together; the answer arrives through
	 * onRequestPermissionsResult, which forwards it to this same helper.
	 */
	private void checkCameraPermission() {
		Logger.info("qrCode", "resumeCheckCamera ");

		String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE};
		permissionHelper.requestPermissions(activity, perms, new PermissionCallback(this));
	}

	private void resumeAfterCheck(){

		if (parentLayout != null) {
			int viewWidth = parentLayout.getMeasuredWidth();
			int viewHeight = parentLayout.getMeasuredHeight();
			Log.d(TAG, "resumeAfterCheck: viewWidth: " + viewWidth + ", viewHeight: " + viewHeight);
			// Skipped while the parent is still unmeasured at 0x0; e.g. a 1080x1920 parent is
			// passed as the screen resolution.
			if (viewWidth > 0 && viewHeight > 0) {
				// 以父容器的实际尺寸作为屏幕分辨率
				CameraManager.get().setScreenResolution(new Point(viewWidth, viewHeight));
			}
		}
		final SurfaceHolder holder = surfaceView.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		if (hasSurface) {
			// The surface still exists, so surfaceCreated() won't be called;
			// init the camera here.
			if (isCameraAvailable()) {
				initCamera(holder);
			}
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			holder.addCallback(new SurfaceStateCallback(this, holder));
		}

		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The beep is only enabled in normal ringer mode, so silent or vibrate mode turns it off,
		// while vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeep();
		vibrateOnScan = true;
	}

	/**
	 * Acts only when shown and running; nulling captureHandler lets the next initCamera build a
	 * fresh one after the driver is closed.
	 */
	public void onPause() {
		Logger.info(TAG, "ScannerView, onPause, " + isShown + ", " + isPaused);
		if (isShown && !isPaused) {
			isPaused = true;
			if (captureHandler != null) {
				captureHandler.quit();
				captureHandler = null;
			}
			CameraManager.get().closeDriver();
		}
	}

	boolean isScannerShown() {
		return isShown;
	}

	private boolean isDestroyed = false;

	/**
	 * Detaches the view tree and forgets the parent and listener without touching the camera,
	 * which is why pauseAndClean calls onPause first.
	 */
	private void cleanData() {
		Logger.info(TAG, "ScannerView, cleanData: " + parentLayout + ", " + rootLayout);
		if (parentLayout != null && rootLayout != null) {
			parentLayout.removeView(rootLayout);
		}
		
		parentLayout = null;
		scanCallback = null;
		isShown = false;
	}

	/**
	 * Bridge handed to CaptureActivityHandler: it exposes the viewfinder and handler, forwards
	 * full decodes to onDecodeSuccess, and uses candidate finder points to auto-zoom.
	 */
	private class CaptureCallback implements DecodeCallback {

		@Override
		public ViewfinderView getViewfinder() {
			return viewfinderView;
		}

		@Override
		public void onDecoded(Result result, Bitmap barcode) {
			onDecodeSuccess(result, barcode);
		}

		@Override
		public void restartPreview() {
			viewfinderView.clearResultBitmap();
		}

		@Override
		public Handler getHandler() {
			return captureHandler;
		}

		@Override
		public boolean isDecodeEnabled() {
			return true;
		}

		@Override
		public boolean isMultiDecodeEnabled() {
			return true;
		}

		/**
		 * Rejects null points and QR finder patterns counted at most once; other ResultPoint types
		 * always pass.
		 */
		private boolean isUsableResult(ResultPoint point) {
			if (point == null) {
				return false;
			}
			if (point instanceof com.google.zxing.qrcode.detector.FinderPattern) {
				if (((com.google.zxing.qrcode.detector.FinderPattern) point).getCount() <= 1 ) {
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean onPossibleResults(ResultPoint[] points) {
			// Needs three points because calculateZoom takes the first three; one usable point
			// among them is enough.
			if (points != null && points.length >= 3) {
				if (isUsableResult(points[0]) || isUsableResult(points[1]) || isUsableResult(points[2])) {
					Rect rect = CameraManager.get().getFramingRect();
					if (rect != null) {
						Camera camera = CameraManager.get().getCamera();
						if (camera != null) {
							int zoom;
							zoom = ZoomUtil.calculateZoom(camera, rect, new PointF(points[0].getX(), points[0].getY()), new PointF(points[1].getX(), points[1].getY()),
														new PointF(points[2].getX(), points[2].getY()));
							// Zoom is applied only for a positive value; a failing setParameters
							// is swallowed, but the method still reports true.
							if (zoom > 0) {
								try {
									Camera.Parameters parameters = camera.getParameters();
									parameters.setZoom(zoom);
									camera.setParameters(parameters);
								} catch (Exception ex) {
									// ignored
								}
								return true;
							}
						}
					}
				}
			}
			return false;
		}
	}

	/**
	 * Beeps and vibrates before checking the text, so an empty result still gives feedback, then
	 * shows a toast and reports a close instead of a result.
	 */
	private void onDecodeSuccess(Result rawResult, Bitmap barcode) {
		playBeepAndVibrate();
		String code = rawResult.getText();
		if (code.equals("")) {
			Toast.makeText(activity, "Scan failed!", Toast.LENGTH_SHORT).show();
			notifyScanClosed();
		} else {
			notifyScanResult(2, code);
		}
	}

	private void onDecodedText(String resultInfo) {
		if (resultInfo.equals("")) {
			notifyScanClosed();
		} else {
			notifyScanResult(1, resultInfo);
		}
	}
	
	/**
	 * Decodes a QR code from an image path in two BitmapFactory passes, reading the bounds first
	 * and then a downsampled bitmap. It returns null for an empty path, an unreadable image or no
	 * code found.
	 */
	public static String decodeQrFromFile(String src){
		Logger.debug(TAG, "ScannerView decodeQRCodeImageInfo path is "+src);
		String resultInfo = null;
		if(!TextUtils.isEmpty(src)){
			Bitmap bitmap = null;
			try{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeFile(src, options);
				options.inJustDecodeBounds = false;
				int bmWidth = options.outWidth;
				int bmHeight = options.outHeight;
				Logger.info(TAG, "bitmap width is "+bmWidth+" height is "+bmHeight);
				int maxSize = 250;
				// Picks the larger whole ratio to a 250 px target; e.g. 1000x600 gives 4 and 2, so
				// sampleSize is 4, while 200x100 gives 0 and is clamped to 1.
				int widthSampleSize = (int)(bmWidth/(float)maxSize);
				int heightSampleSize = (int)(bmHeight/(float)maxSize);
		
				int sampleSize = 1;
				if(widthSampleSize>heightSampleSize){
					sampleSize = widthSampleSize;
				}else {
					sampleSize = heightSampleSize;
				}
				if(sampleSize<=0){
					sampleSize = 1;
				}
				Logger.info(TAG, "bitmap sampleSize is "+sampleSize);
				options.inSampleSize = sampleSize;
				bitmap = BitmapFactory.decodeFile(src, options);
				
			}catch(OutOfMemoryError ex){
				ex.printStackTrace();
				Logger.error(TAG,"decodeQRCodeImageInfo scale bitmap out of memoryError");
			}
			if(bitmap!=null){
				Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
				hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
				try{
					BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
					BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
					MultiFormatReader reader = new MultiFormatReader();
					// decode throws when no code is found, and the catch below turns that into a
					// null result.
					Result result = reader.decode(binaryBitmap, hints);
					reader.reset();
					resultInfo = result.getText();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		return resultInfo;
	}
	

	/**
	 * Opens the camera driver on the given holder, then creates the capture handler if none
	 * exists; if opening fails, it logs and returns, leaving captureHandler unchanged.
	 */
	void initCamera(SurfaceHolder surfaceHolder) {
		Logger.debug("qrCode", "initCamera holder: " + surfaceHolder);
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Logger.error("qrCode", "initCamera error: " + ioe);
			return;
		} catch (RuntimeException e) {
			Logger.error("qrCode", "initCamera error: " + e);
			return;
		}
		// Skipped while a handler exists, so a second surfaceCreated or resume does not start a
		// second decoder.
		if (captureHandler == null) {
			try {
				captureHandler = new CaptureActivityHandler(new CaptureCallback(), decodeFormats, characterSet, tipsHandler);
			} catch (Exception ex) {
				Toast.makeText(activity, "开启摄像头失败", Toast.LENGTH_SHORT).show();
				captureHandler = null;
			}

		}
	}

	private CaptureActivityHandler captureHandler;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;


	/**
	 * Creates the player at most once and only while beeps are enabled; RewindOnCompletion seeks
	 * it back to 0 after each play.
	 */
	private void initBeep() {
		if (playBeep && beepPlayer == null) {
			// Play on the music stream.
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);
		}
	}

	private void playBeepAndVibrate() {
		if(isDestroyed){
			return;
		}
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrateOnScan) {
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(200L);
			}
		}
	}

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new RewindOnCompletion(this);

	/**
	 * Opening the camera here only tests access; when that fails, the overlay views are hidden and
	 * a permission toast is shown.
	 */
	private void updateViewVisibility() {
		if (isCameraAvailable()) {
			if (showWaitHint) {
				waitHintView.setVisibility(View.VISIBLE);
			}

			viewfinderView.setVisibility(View.VISIBLE);
		} else {
			Logger.info("qrCode", "checkPermission , this is not reachable");
			waitHintView.setVisibility(View.GONE);
			tipsView.setVisibility(View.GONE);
			viewfinderView.setVisibility(View.GONE);
			Toast.makeText(activity, "请检查摄像头权限", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens and immediately releases the default camera; any exception from open or release yields
	 * false.
	 */
	final boolean isCameraAvailable() {
		boolean available = false;
		Camera camera;
		try {
			camera = Camera.open();
			if (camera != null) {
				camera.setPreviewCallback(null);
				camera.release();
				available = true;
			}
		} catch (Exception e) {
		}
		return available;
	}

	/**
	 * Ignored unless the scanner is shown; handles only request code 1000 with RESULT_OK, as sent
	 * by openAlbum.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!isShown) {
			return;
		}

		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Logger.info("qrCode", "ScannerView onActivityResult requestCode " + requestCode + " resultCode " + resultCode);
				Uri selectedImage = data.getData();
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);

				String picturePath = null;
				// Reads the file path from the media store's DATA column, falling back to the
				// URI's own path when the query returns no cursor.
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
					}
					cursor.close();
				} else {
					picturePath = selectedImage.getPath();
				}

				String resultInfo = decodeQrFromFile(picturePath);
				if (TextUtils.isEmpty(resultInfo)) {
					Toast.makeText(activity, "未能识别出二维码信息", Toast.LENGTH_LONG).show();
				} else {
					onDecodedText(resultInfo);
				}
			}
		}
	}

	// 权限回调监听
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * onPause must come first: cleanData clears isShown, and onPause only closes the camera while
	 * isShown is true.
	 */
	final void pauseAndClean() {
		onPause();

		cleanData();
	}

	private void stopScanner() {
		TaskRunner.post(new CleanupTask(this));
	}

	/**
	 * Written by SurfaceStateCallback and read by resumeAfterCheck to decide whether the camera
	 * can open without waiting.
	 */
	boolean hasSurface;
	boolean surfaceLost = false;
}
