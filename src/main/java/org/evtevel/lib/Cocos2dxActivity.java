/*
 * Hosts the game engine in one Android activity. It loads the native libraries, builds a layered
 * view (text input, GL surface, overlay layout) and creates the game thread, and it keeps static
 * references so engine-side code can reach the activity, the surface view and the thread. Requests
 * from the engine arrive through the helper bridge and are turned into Message objects keyed by a
 * numeric what code, then sent to one shared EngineMessageHandler. Work for the engine goes the
 * other way, through runOnGameThread onto the GL surface's queue. Lifecycle callbacks pause and
 * resume receivers, the temperature sensor, the rotation observer, the game thread and the helpers
 * in matching pairs, and activity and permission results are routed by request code to native
 * callbacks and extension modules. onCreate has to run first: it loads the libraries before the
 * native GL attribute query and creates the handler that every bridge method sends to.
 */
package org.evtevel.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zallarix.deviceinfo.DeviceInfoUtil;

import com.evtevel.extend.DYUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Abstract, so a subclass supplies the concrete game activity. The request code constants below
 * are the values that onActivityResult and onRequestPermissionsResult switch on.
 */
public abstract class Cocos2dxActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, Cocos2dxHelper.HelperBridge {
    public static final int REQUEST_CODE_FILECHOOSER = 2000;
    public static final int REQUEST_CODE_IMAGECHOOSER = 2001;
    public static final int REQUEST_CODE_IMAGECHOOSER_CLIP = 2002;
    public static final int REQUEST_CODE_INSTALL_APK = 2006;
    public static final int REQUEST_CODE_PERMISSION = 2005;
    public static final int REQUEST_CODE_PERMISSIONMANAGE = 2008;
    public static final int REQUEST_CODE_SCREENRECORDING = 2004;
    public static final int REQUEST_CODE_SHARESYS = 2007;
    public static final int SCANNIN_GREQUEST_CODE = 2003;
    /**
     * Created in setupViews and paused and resumed by onPause and onResume. It is static so
     * getGameThread can return it without an activity reference.
     */
    private static DYGameThread gameThread;
    /**
     * Set in onCreate. getContext, runOnMainThread, hideNavigation and showNavigation all read it,
     * and they return null or do nothing while it is still unset.
     */
    private static Cocos2dxActivity instance;
    /**
     * Becomes true only after every System.loadLibrary call in loadNativeLibraries has returned
     * without throwing.
     */
    public static boolean isNativeLibHasLoaded;
    static Cocos2dxGLSurfaceView sCocos2dxGLSurfaceView;
    public static float sTemperatureLevel = -274.0f;
    public static int trueScreenHeight;
    public static int trueScreenWidth;
    /**
     * Created in onCreate. Every bridge method below sends to it, so these methods need onCreate
     * to have run first.
     */
    private static EngineMessageHandler messageHandler = null;
    public static boolean _bCopyAssetsToSdcard = false;
    public static int sBatteryStatus = 0;
    public static float sBatteryLevel = -1.0f;
    public static boolean sIsForeground = false;
    private Cocos2dxVideoHelper mVideoHelper = null;
    /**
     * The default 6 is not 1, so applyOrientation takes its second branch until another mode is
     * applied.
     */
    private int orientationMode = 6;
    public FrameLayout mFrameLayout = null;
    private BroadcastReceiver batteryReceiver = null;
    private IntentFilter batteryFilter = null;
    private BroadcastReceiver connectivityReceiver = null;
    /**
     * True from the moment setupViews registers the receivers until the first onResume. onResume
     * clears it, so those receivers are not registered a second time.
     */
    private boolean receiversRegisteredInSetup = false;
    public com.evtevel.extend.FileChooserHelper fileChooserHelper = null;
    public boolean useFmod = false;
    public boolean batteryMonitorEnabled = false;
    public boolean temperatureMonitorEnabled = false;
    public boolean forceCopyAssets = false;
    private SensorManager sensorManager = null;
    private SensorEventListener temperatureListener = null;
    private Sensor temperatureSensor = null;
    private RotationObserver rotationObserver = null;
    MyOnSystemUiVisibilityChangeListner _lsn1 = null;
    protected RelativeLayout mRelativeLayout = null;
    /**
     * Registered only by requestUniqueIdentifier, and only when no device id is available at once.
     */
    BroadcastReceiver deviceInfoReceiver = new DeviceInfoReceiver(this);

    class MyOnSystemUiVisibilityChangeListner implements View.OnSystemUiVisibilityChangeListener {
        MyOnSystemUiVisibilityChangeListner() {
        }

        @Override // android.view.View.OnSystemUiVisibilityChangeListener
        public void onSystemUiVisibilityChange(int i) {
            // Posts to the shared handler instead of acting inside the callback, so
            // UiVisibilityTask runs later on that handler's looper.
            Cocos2dxActivity.messageHandler.post(new UiVisibilityTask(this));
        }
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Can be called from any thread, because runOnUiThread moves UiStateTask with its flag to the
     * main thread.
     */
    public void postUiAction(boolean z) {
        runOnUiThread(new UiStateTask(this, z));
    }

    /**
     * Each library loads only if the calls before it did not throw. A caught Exception is only
     * printed and leaves isNativeLibHasLoaded false. A subclass has to set useFmod before onCreate
     * calls this so fmodex and fmodevent load ahead of dygame.
     */
    protected void loadNativeLibraries() {
        try {
            if (this.useFmod) {
                System.loadLibrary("fmodex");
                System.loadLibrary("fmodevent");
            }
            System.loadLibrary("dygame");
            isNativeLibHasLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        Log.d("jdoe", "onCreate");
        super.onCreate(bundle);
        // Must come before getGLContextAttrs below, which is a native method and needs its
        // implementation loaded.
        loadNativeLibraries();
        instance = this;
        // Created before setupViews and before any bridge call, so messages always have a handler
        // to go to.
        messageHandler = new EngineMessageHandler(this);
        Cocos2dxHelper.init(this);
        Cocos2dxHelper.retrieveAppWorkPath(getPackageName());
        // createGLSurfaceView reads this array inside setupViews, so it has to be assigned first.
        this.glContextAttrs = getGLContextAttrs();
        setupViews();
        // Needs mFrameLayout, which setupViews has just built, to be non-null.
        if (this.mVideoHelper == null) {
            this.mVideoHelper = new Cocos2dxVideoHelper(this, this.mFrameLayout);
        }
        sIsForeground = true;
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("sourceApp");
        String stringExtra2 = intent.getStringExtra("appData");
        // Launch data is forwarded only when both extras are non-null and non-empty. The task is
        // queued on the game thread rather than run on the UI thread.
        if (stringExtra != null && !stringExtra.equals("") && stringExtra2 != null && !stringExtra2.equals("")) {
            runOnGameThread(new LaunchDataTask(this, stringExtra2, stringExtra));
        }
        hideNavigation();
        // The listener is attached only on SDK 19 and later, the same condition hideNavigation
        // checks; showNavigation detaches it again.
        if (Build.VERSION.SDK_INT >= 19) {
            if (this._lsn1 == null) {
                this._lsn1 = new MyOnSystemUiVisibilityChangeListner();
            }
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this._lsn1);
        }
        if (Cocos2dxHelper.patchVersionCode != -1) {
            Cocos2dxHelper.LogToEngine("Engine Apply HotFix-->patch versionName:" + Cocos2dxHelper.patchVersionName + ";versionCode:" + Cocos2dxHelper.patchVersionCode);
        }
        // Built here but registered only in onResume and unregistered in onPause.
        this.rotationObserver = new RotationObserver(new Handler());
        // Handles the launching intent the same way onNewIntent handles intents that arrive later.
        handleNotificationIntent(intent);
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        Log.d("jdoe", "onNewIntent");
        super.onNewIntent(intent);
        String stringExtra = intent.getStringExtra("sourceApp");
        String stringExtra2 = intent.getStringExtra("appData");
        // Same non-empty check as onCreate, but it queues NewLaunchDataTask for an intent
        // delivered to the already running activity.
        if (stringExtra != null && !stringExtra.equals("") && stringExtra2 != null && !stringExtra2.equals("")) {
            runOnGameThread(new NewLaunchDataTask(this, stringExtra2, stringExtra));
        }
        handleNotificationIntent(intent);
    }

    @Override // android.app.Activity
    protected void onResume() {
        Log.d("jdoe", "onResume");
        Cocos2dxHelper.nativeLogToEngine("Cocos2dxActivity onResume start");
        super.onResume();
        // Re-applied on every resume because the observer is unregistered while paused, so a
        // change to the auto-rotate setting during that time would otherwise be missed.
        applyOrientation(this.orientationMode);
        // Volume keys control the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The flag is read and cleared together. On the first resume after setupViews the
        // receivers are already registered, so registering them again is skipped. On later resumes
        // the flag is false, and the receivers are registered again after onPause removed them.
        boolean registeredInSetup = this.receiversRegisteredInSetup;
        this.receiversRegisteredInSetup = false;
        // batteryReceiver stays null unless batteryMonitorEnabled was true when setupViews ran.
        if (this.batteryReceiver != null && !registeredInSetup) {
            try {
                registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.connectivityReceiver != null && !registeredInSetup) {
            try {
                registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // All three are non-null only if registerTemperatureSensor found both a manager and a
        // sensor; otherwise this step is skipped.
        if (this.sensorManager != null && this.temperatureSensor != null && this.temperatureListener != null) {
            try {
                this.sensorManager.registerListener(this.temperatureListener, this.temperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        if (this.rotationObserver != null) {
            this.rotationObserver.register();
        }
        Cocos2dxHelper.onResume();
        // gameThread is static and set in setupViews; the null check covers the case where it does
        // not exist yet.
        if (gameThread != null) {
            gameThread.requestResume();
        }
        Cocos2dxVideoHelper.onResume();
        com.evtevel.extend.LocationHelper.resumeLocationUpdates();
        com.evtevel.extend.ArScanner.resume();
        sIsForeground = true;
        hideNavigation();
        // Clears this app's posted notifications each time the activity resumes. A failure is only
        // printed.
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        Cocos2dxHelper.nativeLogToEngine("Cocos2dxActivity onResume end");
    }

    @Override // android.app.Activity
    protected void onPause() {
        Log.d("jdoe", "onPause");
        Cocos2dxHelper.nativeLogToEngine("Cocos2dxActivity onPause start");
        // Undoes the registrations made in onResume in the same order. unregisterReceiver throws
        // for a receiver that is not registered, and the try blocks absorb that.
        super.onPause();
        if (this.batteryReceiver != null) {
            try {
                unregisterReceiver(this.batteryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.connectivityReceiver != null) {
            try {
                unregisterReceiver(this.connectivityReceiver);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (this.sensorManager != null && this.temperatureSensor != null && this.temperatureListener != null) {
            try {
                this.sensorManager.unregisterListener(this.temperatureListener);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        if (this.rotationObserver != null) {
            this.rotationObserver.unregister();
        }
        Cocos2dxHelper.onPause();
        if (gameThread != null) {
            // Paired with requestResume in onResume, so the game thread is paused while the
            // activity is in the background.
            gameThread.requestPause();
        }
        Cocos2dxVideoHelper.onPause();
        com.evtevel.extend.LocationHelper.pauseLocationUpdates();
        com.evtevel.extend.ArScanner.pause();
        sIsForeground = false;
        Cocos2dxHelper.nativeLogToEngine("Cocos2dxActivity onPause end");
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        Log.d("jdoe", "onDestroy");
        Cocos2dxHelper.nativeLogToEngine("Engine: This application has been destroyed by the system!!!!!");
        super.onDestroy();
        com.evtevel.extend.ArScanner.destroy();
        sIsForeground = false;
        // Ends the whole process after destroy, so static state such as instance, gameThread and
        // sCocos2dxGLSurfaceView never carries over into a new activity instance.
        System.exit(0);
    }

    @Override // android.app.Activity
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override // android.app.Activity, android.content.ComponentCallbacks
    public void onLowMemory() {
        // The engine's handling is queued to the game thread instead of running on the UI thread
        // that delivers this callback.
        runOnGameThread(new LowMemoryTask(this));
        super.onLowMemory();
    }

    @Override // org.evtevel.lib.Cocos2dxHelper.HelperBridge
    public void showDialog2(String str, String str2, boolean z) {
        Message message = new Message();
        if (z) {
            message.what = 2;
        } else {
            message.what = 1;
        }
        message.obj = new EngineMessageHandler.TitledMessage(str, str2);
        messageHandler.sendMessage(message);
    }

    @Override // org.evtevel.lib.Cocos2dxHelper.HelperBridge
    public void showCustomDialog2(String title, String message, int x, int y, int width, int height) {
        EngineMessageHandler.DialogParams params = new EngineMessageHandler.DialogParams();
        params.title = title;
        params.message = message;
        params.x = x;
        params.y = y;
        params.width = width;
        params.height = height;
        Message message2 = new Message();
        message2.what = 3;
        message2.obj = params;
        messageHandler.sendMessage(message2);
    }

    public MyOnSystemUiVisibilityChangeListner getUiVisibilityListener() {
        return this._lsn1;
    }

    public FrameLayout getRootFrame() {
        return this.mFrameLayout;
    }

    /**
     * Reads the system accelerometer_rotation setting on every call, with 0 when the setting is
     * absent. Mode 1 requests orientation 7 when that setting is 1 and orientation 1 otherwise;
     * any other mode requests 6 or 0 in the same way. For example, the default mode 6 with
     * auto-rotate off requests 0. The mode is stored last so that onResume and RotationObserver
     * can apply it again.
     */
    public void applyOrientation(int orientationMode) {
        if (orientationMode == 1) {
            if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 1) {
                setRequestedOrientation(7);
            } else {
                setRequestedOrientation(1);
            }
        } else if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 1) {
            setRequestedOrientation(6);
        } else {
            setRequestedOrientation(0);
        }
        this.orientationMode = orientationMode;
    }

    @Override // org.evtevel.lib.Cocos2dxHelper.HelperBridge
    public void openUrl(String str) {
        Message message = new Message();
        message.what = 4;
        message.obj = str;
        messageHandler.sendMessage(message);
    }

    @Override // org.evtevel.lib.Cocos2dxHelper.HelperBridge
    public void openUrlInApp2(String url, float width, float height, boolean navBarOn, boolean toolBarOn, int origFPS, boolean useBrowser, boolean hideCloseBtn, boolean useCache) {
        if (useBrowser) {
            Message message = new Message();
            message.what = 6;
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putBoolean("navBarOn", navBarOn);
            bundle.putBoolean("toolBarOn", toolBarOn);
            bundle.putInt("origFPS", origFPS);
            bundle.putBoolean("hideCloseBtn", hideCloseBtn);
            bundle.putBoolean("useCache", useCache);
            message.setData(bundle);
            messageHandler.sendMessage(message);
            return;
        }
        Message message2 = new Message();
        message2.what = 5;
        Bundle bundle2 = new Bundle();
        bundle2.putString("url", url);
        bundle2.putFloat("width", width);
        bundle2.putFloat("height", height);
        bundle2.putBoolean("navBarOn", navBarOn);
        bundle2.putBoolean("toolBarOn", toolBarOn);
        bundle2.putInt("origFPS", origFPS);
        bundle2.putBoolean("hideCloseBtn", hideCloseBtn);
        bundle2.putBoolean("useCache", useCache);
        message2.setData(bundle2);
        messageHandler.sendMessage(message2);
    }

    @Override // org.evtevel.lib.Cocos2dxHelper.HelperBridge
    public void openWebView2(String url, float width, float height, float posX, float posY, int bkColor, boolean useCache) {
        Message message = new Message();
        message.what = 9;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putFloat("width", width);
        bundle.putFloat("height", height);
        bundle.putFloat("posX", posX);
        bundle.putFloat("posY", posY);
        bundle.putInt("bgColor", bkColor);
        bundle.putBoolean("useCache", useCache);
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }

    @Override // org.evtevel.lib.Cocos2dxHelper.HelperBridge
    public void changeWebViewRect2(float posX, float posY, float width, float height) {
        Message message = new Message();
        message.what = 11;
        Bundle bundle = new Bundle();
        bundle.putFloat("width", width);
        bundle.putFloat("height", height);
        bundle.putFloat("posX", posX);
        bundle.putFloat("posY", posY);
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }

    @Override // org.evtevel.lib.Cocos2dxHelper.HelperBridge
    public void closeWebView2() {
        // Uses what 10 with no payload.
        Message message = new Message();
        message.what = 10;
        messageHandler.sendMessage(message);
    }

    @Override // org.evtevel.lib.Cocos2dxHelper.HelperBridge
    public void showAlertView2(String str, String str2, String[] strArr, boolean z) {
        Message message = new Message();
        message.what = 7;
        message.obj = new EngineMessageHandler.AlertParams(str, str2, strArr, z);
        messageHandler.sendMessage(message);
    }

    @Override // org.evtevel.lib.Cocos2dxHelper.HelperBridge
    public void openSetting2(int i) {
        Message message = new Message();
        message.arg1 = i;
        message.what = 8;
        messageHandler.sendMessage(message);
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Cocos2dxHelper.LogToEngine("requestCode:" + requestCode + "resultCode:" + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_FILECHOOSER /* 2000 */:
                if (this.fileChooserHelper != null) {
                    this.fileChooserHelper.onActivityResult(resultCode, data);
                    break;
                }
                break;
            case REQUEST_CODE_IMAGECHOOSER /* 2001 */:
                // Only a result code of -1 produces a path. With a data Uri and no crop, the Uri
                // is resolved to a file path; with crop, startPhotoZoom receives the Uri and
                // nothing is reported here. Without a Uri, the path stored in
                // sGetImgInfo.imagePath is used, and it is cropped only when non-empty. For any
                // other result code, path2 stays null and isCrop stays false, so
                // processGetImageFromLibrary receives null.
                boolean isCrop = false;
                String path2 = null;
                if (resultCode == -1) {
                    if (Cocos2dxHelper.sGetImgInfo != null) {
                        isCrop = Cocos2dxHelper.sGetImgInfo.isCrop;
                    }
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        if (!isCrop) {
                            path2 = DYUtility.getFilePathFromUri(getApplicationContext(), uri);
                        } else {
                            Cocos2dxHelper.startPhotoZoom(uri);
                        }
                    } else {
                        path2 = Cocos2dxHelper.sGetImgInfo.imagePath;
                        if (path2.length() != 0 && isCrop) {
                            Cocos2dxHelper.startPhotoZoom(Uri.fromFile(new File(path2)));
                        }
                    }
                }
                if (!isCrop) {
                    Cocos2dxHelper.LogToEngine("texture path:" + path2);
                    Cocos2dxHelper.processGetImageFromLibrary(path2);
                    break;
                }
                break;
            case REQUEST_CODE_IMAGECHOOSER_CLIP /* 2002 */:
                Cocos2dxHelper.saveClippedImage(data);
                break;
            case SCANNIN_GREQUEST_CODE /* 2003 */:
                // A result of -1 reports success with the extras' result string, or with "error!"
                // when there are no extras. Type 1 is logged as a photo scan and any other type as
                // a camera scan. Every other result code reports failure with "cancel!".
                if (resultCode == -1) {
                    String string = "error!";
                    if (data != null && data.getExtras() != null) {
                        Bundle bundle = data.getExtras();
                        string = bundle.getString("result");
                        switch (bundle.getInt("type")) {
                            case 1:
                                Cocos2dxHelper.LogToEngine("QRScan->type: QR from photo!");
                                break;
                            default:
                                Cocos2dxHelper.LogToEngine("QRScan->type: QR from camera!");
                                break;
                        }
                    }
                    Cocos2dxHelper.nativeOpenQRScanViewCallback(true, string);
                    break;
                } else {
                    Cocos2dxHelper.nativeOpenQRScanViewCallback(false, "cancel!");
                    break;
                }
            case REQUEST_CODE_SCREENRECORDING /* 2004 */:
                // Forwards to the screen recorder only when one exists; otherwise the result is
                // dropped.
                if (Cocos2dxHelper.mScreenRecorder != null) {
                    Cocos2dxHelper.mScreenRecorder.onActivityResult(requestCode, resultCode, data);
                    break;
                }
                break;
            case REQUEST_CODE_INSTALL_APK /* 2006 */:
                // Only on SDK 26 and later does this check canRequestPackageInstalls. It then
                // installs the pending APK path or logs a denial. Below 26 this case does nothing.
                if (Build.VERSION.SDK_INT >= 26) {
                    boolean isHaveInstallPermission = getPackageManager().canRequestPackageInstalls();
                    if (isHaveInstallPermission) {
                        com.evtevel.extend.DYUtility.installApk(this, com.evtevel.extend.DYUtility.pendingApkPath);
                        break;
                    } else {
                        Cocos2dxHelper.nativeLogToEngine("Error-->installApk:user deny the permission to install apk!!");
                        break;
                    }
                }
                break;
            case REQUEST_CODE_PERMISSIONMANAGE /* 2008 */:
                // The callback ignores resultCode and data; the native side only learns that the
                // management screen has returned.
                Cocos2dxHelper.nativeOnPermissionManageCallback();
                break;
            default:
                Log.d("Engine Debug", "default process!");
                break;
        }
        com.evtevel.extend.GameBoard.forwardActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        hideNavigation();
    }

    @Override // android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_CODE_PERMISSION reaches the native callback. An empty grantResults, as
        // delivered for an interrupted request, is replaced with -2 for each requested permission,
        // so the native side still gets one value per name. Every request code is then passed to
        // the AR scanner, the permission controller and the push permission helper, and finally to
        // super.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (grantResults.length == 0) {
                int n = permissions.length;
                int[] result = new int[n];
                for (int i = 0; i < n; i++) {
                    result[i] = -2;
                }
                Cocos2dxHelper.nativeOnRequestPermissionsResult(permissions, result);
            } else {
                Cocos2dxHelper.nativeOnRequestPermissionsResult(permissions, grantResults);
            }
        }
        com.evtevel.extend.ArScanner.onPermissionsResult(requestCode, permissions, grantResults);
        com.renletra.misc.PermissionController.forwardResult(requestCode, permissions, grantResults);
        com.zallarix.pushservice.sdk.PushProxy.getPermissionHelper(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override // android.app.Activity
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are offered to GameBoard. When it returns true, the event is
        // consumed and never reaches super or the views. Key-up events always go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && com.evtevel.extend.GameBoard.handleKeyBack(event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setupViews() {
        // Builds a full-size FrameLayout with three layers added from bottom to top: the edit
        // text, the GL surface and the RelativeLayout that getOverlayLayout returns.
        // glContextAttrs has to be set before this runs.
        ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(-1, -1);
        this.mFrameLayout = new FrameLayout(this);
        this.mFrameLayout.setLayoutParams(framelayout_params);
        ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(-1, -2);
        Cocos2dxEditText edittext = new Cocos2dxEditText(this);
        edittext.setLayoutParams(edittext_layout_params);
        this.mFrameLayout.addView(edittext);
        sCocos2dxGLSurfaceView = createGLSurfaceView();
        sCocos2dxGLSurfaceView.setBackgroundColor(0);
        if (Build.VERSION.SDK_INT > 10) {
            sCocos2dxGLSurfaceView.setPreserveEGLContextOnPause(true);
        }
        this.mFrameLayout.addView(sCocos2dxGLSurfaceView);
        ViewGroup.LayoutParams mlayoutparams = new ViewGroup.LayoutParams(-1, -1);
        this.mRelativeLayout = new RelativeLayout(this);
        this.mRelativeLayout.setLayoutParams(mlayoutparams);
        this.mFrameLayout.addView(this.mRelativeLayout);
        // The view receives the activity, overlay, renderer and edit text before setContentView
        // attaches the hierarchy to the window.
        sCocos2dxGLSurfaceView.setActivity(this);
        sCocos2dxGLSurfaceView.setLayout(this.mRelativeLayout);
        sCocos2dxGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        sCocos2dxGLSurfaceView.setCocos2dxEditText(edittext);
        setContentView(this.mFrameLayout);
        // The game thread is built around the surface view and then handed back to it, so the two
        // refer to each other. A new thread replaces the static one on every call.
        gameThread = new DYGameThread(sCocos2dxGLSurfaceView);
        sCocos2dxGLSurfaceView.setGameThread(gameThread);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Registering here is why receiversRegisteredInSetup exists: the flag is set last and
        // tells the first onResume to skip these registrations.
        if (this.batteryMonitorEnabled) {
            registerBatteryReceiver();
        }
        if (this.temperatureMonitorEnabled) {
            registerTemperatureSensor();
        }
        registerConnectivityReceiver();
        this.receiversRegisteredInSetup = true;
    }

    public static void swapBuffers() {
        // Does nothing until setupViews has created the view.
        if (sCocos2dxGLSurfaceView != null) {
            sCocos2dxGLSurfaceView.swapBuffers();
        }
    }

    public RelativeLayout getOverlayLayout() {
        return this.mRelativeLayout;
    }

    private int[] glContextAttrs = null;

    /**
     * Requires glContextAttrs to hold at least six values, because GLConfigChooser reads indices 0
     * to 5. A positive value at index 3 switches the surface holder to format -3 before the
     * chooser is attached.
     */
    public Cocos2dxGLSurfaceView createGLSurfaceView() {
        Cocos2dxGLSurfaceView cocos2dxGlSurfaceView = new Cocos2dxGLSurfaceView(this);
        if (this.glContextAttrs[3] > 0) {
            cocos2dxGlSurfaceView.getHolder().setFormat(-3);
        }
        cocos2dxGlSurfaceView.setEGLConfigChooser(new GLConfigChooser(this.glContextAttrs));
        return cocos2dxGlSurfaceView;
    }

    private class GLConfigChooser implements GLSurfaceViewBase.ConfigChooser {
        private int[] attribs;
        private final int bufferSize = 64;
        private final int samples = 4;

        public GLConfigChooser(int[] attribs) {
            this.attribs = attribs;
        }

        @Override // org.evtevel.lib.GLSurfaceViewBase.ConfigChooser
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // Tried in order: requested attributes, then depth capped at 16, then only the sample setting
            int[][] list = {new int[]{12324, this.attribs[0], 12323, this.attribs[1], 12322, this.attribs[2], 12321, this.attribs[3], 12325, this.attribs[4], 12326, this.attribs[5], 12352, 4, 12344}, new int[]{12324, this.attribs[0], 12323, this.attribs[1], 12322, this.attribs[2], 12321, this.attribs[3], 12325, this.attribs[4] < 24 ? this.attribs[4] : 16, 12326, this.attribs[5], 12352, 4, 12344}, new int[]{12352, 4, 12344}};
            // Each list is tried as a whole. The second list differs from the first only at index
            // 4: a value below 24 is kept and anything from 24 up becomes 16, so 24 turns into 16
            // while 16 stays 16. The third list keeps only the trailing sample pair. The first
            // list that eglChooseConfig accepts wins; if none is accepted, null is returned after
            // the error log.
            for (int[] configAttribs : list) {
                EGLConfig eglConfig = tryChoose(egl, display, configAttribs);
                if (eglConfig != null) {
                    return eglConfig;
                }
            }
            Log.e("device_policy", "Can not select an EGLConfig for rendering.");
            return null;
        }

        private EGLConfig tryChoose(EGL10 egl, EGLDisplay display, int[] configAttribs) {
            // Asks EGL for at most one matching config. A config is returned only when the call
            // succeeds and reports at least one match, so both a failed call and zero matches give
            // null.
            int[] numConfigs = new int[1];
            int maxConfigs = 1;
            EGLConfig[] configs = new EGLConfig[maxConfigs];
            if (egl.eglChooseConfig(display, configAttribs, configs, maxConfigs, numConfigs) && numConfigs[0] > 0) {
                return configs[0];
            }
            return null;
        }
    }

    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver = Cocos2dxActivity.this.getContentResolver();

        public RotationObserver(Handler handler) {
            super(handler);
        }

        @Override // android.database.ContentObserver
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Cocos2dxHelper.nativeLogToEngine("RotationObserver onChange:" + selfChange);
            Cocos2dxActivity.this.applyOrientation(Cocos2dxActivity.this.orientationMode);
        }

        public void register() {
            // Watches only that single setting's Uri, with descendants excluded by the false
            // argument.
            this.mResolver.registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), false, this);
        }

        public void unregister() {
            this.mResolver.unregisterContentObserver(this);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // Before onCreate sets instance, the runnable is dropped and only an error is logged.
        if (instance != null) {
            instance.runOnUiThread(runnable);
        } else {
            Cocos2dxHelper.nativeLogErrToEngine("EngineError-->runOnMainThread sContext is null!!!");
        }
    }

    public static void runOnGameThread(Runnable runnable) {
        // Before setupViews creates the GL view, the runnable is dropped with an error log, so
        // queued work depends on setupViews having run.
        if (sCocos2dxGLSurfaceView != null) {
            sCocos2dxGLSurfaceView.queueRunnable(runnable);
        } else {
            Cocos2dxHelper.nativeLogErrToEngine("EngineError-->runOnGameThread sGLSurfaceView is null!!!");
        }
    }

    @Override // org.evtevel.lib.Cocos2dxHelper.HelperBridge
    public void requestUniqueIdentifier() {
        // A non-empty id that is available at once is reported immediately. Otherwise
        // deviceInfoReceiver is registered for the info broadcast before requestInfo is called, so
        // the receiver already exists when the answer is sent.
        String deviceId = DeviceInfoUtil.getDeviceId(this);
        if (deviceId != null && !deviceId.equals("")) {
            notifyDeviceInfo(true, deviceId);
            return;
        }
        registerReceiver(this.deviceInfoReceiver, new IntentFilter("com.zallarix.akdeviceinfo.ACTION_INFO_GOT"));
        DeviceInfoUtil.requestInfo(this);
    }

    void notifyDeviceInfo(boolean isSuccess, String uid) {
        // The result is handed to the engine on the game thread, whichever thread this is called
        // from.
        runOnGameThread(new DeviceInfoTask(this, isSuccess, uid));
    }

    public void showAddShortcutDialog(String gameLabel, int gameIcon) {
        // The dialog cannot be dismissed by touching outside it, so one of the two buttons has to
        // be chosen. The confirm listener receives the label and the icon id.
        AlertDialog mAlertDialog = new AlertDialog.Builder(this).setTitle(Resource.string.title_add_shortcut).setMessage(Resource.string.msg_add_shortcut).setPositiveButton(Resource.string.dialog_yes, new ShortcutConfirmListener(this, gameLabel, gameIcon)).setNegativeButton(Resource.string.dialog_no, new ShortcutCancelListener(this)).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    public void createShortcut(String gameLabel, int gameIcon) {
        // Sends the launcher's install-shortcut broadcast with duplicate set to false. The target
        // class name is sGameActivityFullName with slashes turned into dots, so org/evtevel/Game
        // becomes org.evtevel.Game, resolved within this package.
        Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        installIntent.putExtra("duplicate", false);
        installIntent.putExtra("android.intent.extra.shortcut.NAME", gameLabel);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, gameIcon);
        installIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
        Intent entryIntent = new Intent();
        entryIntent.setClassName(this, Cocos2dxHelper.sGameActivityFullName.replace("/", "."));
        installIntent.putExtra("android.intent.extra.shortcut.INTENT", entryIntent);
        sendBroadcast(installIntent);
    }

    public static void hideNavigation() {
        // Acts only on SDK 19 and later with a live instance, so the inner version checks are
        // always true here. It ORs flags into the current visibility instead of replacing it.
        // setSystemUiVisibility is called only when the result differs, so repeated calls from
        // resume, focus and result callbacks do nothing once the flags are set.
        if (Build.VERSION.SDK_INT >= 19 && instance != null) {
            View decorView = instance.getWindow().getDecorView();
            int uiOp = decorView.getSystemUiVisibility();
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                uiOp |= 2;
            }
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                uiOp = uiOp | 4 | 512 | 256 | 1024;
            }
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                uiOp |= 4096;
            }
            if (uiOp != decorView.getSystemUiVisibility()) {
                instance.getWindow().getDecorView().setSystemUiVisibility(uiOp);
            }
        }
    }

    public static void showNavigation() {
        // Starts from zero instead of the current flags and leaves out the 2 and 512 bits that
        // hideNavigation sets. It detaches the visibility listener first; in this class only
        // onCreate attaches it again.
        if (Build.VERSION.SDK_INT >= 19 && instance != null) {
            int uiOp = 0;
            if (Build.VERSION.SDK_INT >= 16) {
                uiOp = 0 | 4 | 256 | 1024;
            }
            if (Build.VERSION.SDK_INT >= 19) {
                uiOp |= 4096;
            }
            instance.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
            instance.getWindow().getDecorView().setSystemUiVisibility(uiOp);
        }
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the hidden state each time the window regains focus, for example after a
        // dialog closes.
        if (hasFocus) {
            hideNavigation();
        }
    }

    @Override // android.app.Activity, android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static Cocos2dxGLSurfaceView getGLSurfaceView() {
        return sCocos2dxGLSurfaceView;
    }

    public static DYGameThread getGameThread() {
        return gameThread;
    }

    /**
     * Returns the attribute array that createGLSurfaceView and GLConfigChooser index from 0 to 5.
     * Its native implementation must be loaded before the first call.
     */
    private static native int[] getGLContextAttrs();

    /**
     * Runs on its own thread, started by copyAssetsToDir2, and reports to the engine only once the
     * whole list has been processed.
     */
    public class AssetCopyTask implements Runnable {
        private AssetManager am;
        private String dstDir;
        private String[] files;
        private String srcDir;

        public AssetCopyTask(AssetManager am, String dstDir, String[] files, String srcDir) {
            this.am = am;
            this.dstDir = dstDir;
            this.files = files;
            this.srcDir = srcDir;
        }

        @Override // java.lang.Runnable
        public void run() {
            // Reset to zero before any entry of this run is copied.
            Cocos2dxHelper.sCopiedBytes = 0L;
            for (int i = 0; i < this.files.length; i++) {
                String filePath = this.files[i];
                // When forceCopyAssets is false, every entry is copied. When it is true, only
                // entries whose destination does not exist yet are copied.
                if (!Cocos2dxActivity.this.forceCopyAssets || !new File(this.dstDir + filePath).exists()) {
                    // Entries without a dot are directories: clear the target, then copy the whole tree
                    if (!filePath.contains(".")) {
                        File subDir = new File(this.dstDir + filePath);
                        if (subDir.exists() && subDir.isDirectory()) {
                            File[] children = subDir.listFiles();
                            if (children != null) {
                                for (int j = 0; j < children.length; j++) {
                                    Cocos2dxHelper.deleteRecursive(children[j]);
                                }
                            }
                        }
                        // srcDir is joined with a slash, while dstDir is used as a plain prefix,
                        // so dstDir must already end with a separator. For example, srcDir res
                        // with dstDir /data/x/ and entry fonts copies res/fonts to /data/x/fonts.
                        Cocos2dxHelper.CopyAssets(this.am, this.srcDir + "/" + filePath, this.dstDir + filePath);
                    } else {
                        // For entry ui/a.png with dstDir /data/x/, the output is /data/x/ui/a.png
                        // and the parent /data/x/ui is created first. mkdirs also returns false
                        // when the directory already exists, so isDirectory is checked before
                        // treating the result as a failure.
                        String strOutFileName = this.dstDir + filePath;
                        if (filePath.contains("/")) {
                            String dirPath = strOutFileName.substring(0, strOutFileName.lastIndexOf("/"));
                            File dirFile = new File(dirPath);
                            if (!dirFile.mkdirs() && !dirFile.isDirectory()) {
                                Cocos2dxHelper.LogToEngine("ERROR:copy makedirs failed!:" + dirPath);
                                // Uses the static instance's resources for the title and falls
                                // back to an empty title; after the exit dialog, continue skips
                                // only this entry.
                                String dlg_title = Cocos2dxActivity.instance.getResources().getString(Resource.string.error_msg_title);
                                if (dlg_title == null) {
                                    dlg_title = "";
                                }
                                Cocos2dxHelper.showDialogAndExit(dlg_title, "ERROR:Can not create directory!:" + dirPath);
                                continue;
                            }
                        }
                        Cocos2dxHelper.CopyFile(this.am, this.srcDir + "/" + filePath, strOutFileName, true);
                    }
                }
            }
            Log.d("System.out", "copy done, call Engine to complete!");
            // Called once the loop ends, including when entries were skipped.
            Cocos2dxHelper.nativeCopyAssetsComplete();
        }
    }

    @Override // org.evtevel.lib.Cocos2dxHelper.HelperBridge
    public void copyAssetsToDir2(final AssetManager assets, final String dstDir, final String[] files, final String srcDir) {
        // Returns at once; completion is signalled only through nativeCopyAssetsComplete from the
        // copying thread.
        new Thread(new AssetCopyTask(assets, dstDir, files, srcDir)).start();
    }

    private void registerBatteryReceiver() {
        this.batteryReceiver = new BatteryReceiver(this);
        this.batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        // Registered only when battery monitoring is enabled; the kept filter is not reused by
        // onResume, which builds a new one.
        registerReceiver(this.batteryReceiver, this.batteryFilter);
    }

    private void registerTemperatureSensor() {
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (this.sensorManager == null) {
            Log.d("System.out", "No SensorManager found!");
            return;
        }
        // Uses sensor id 13 on SDK 14 and later and 7 before that, and passes the same id to the
        // listener. If the manager or the sensor is missing, at least one of the three fields
        // stays null, which makes onResume and onPause skip the sensor.
        int temp_sensor_id = 13;
        if (Build.VERSION.SDK_INT < 14) {
            temp_sensor_id = 7;
        }
        this.temperatureSensor = this.sensorManager.getDefaultSensor(temp_sensor_id);
        if (this.temperatureSensor == null) {
            Log.d("System.out", "No temperature Sensor found!");
            return;
        }
        this.temperatureListener = new TemperatureListener(this, temp_sensor_id);
        this.sensorManager.registerListener(this.temperatureListener, this.temperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void registerConnectivityReceiver() {
        // Unlike battery and temperature monitoring, this receiver is registered on every
        // setupViews call, with no flag to turn it off.
        this.connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.connectivityReceiver, filter);
    }

    /**
     * Appends one line to a file under str/localNotification/: the player id immediately followed
     * by the current time as yyyy-MM-dd HH:mm:ss. The file name uses the raw Calendar year and
     * month fields, so all calls with the same pair share one file. The exclusive channel lock is
     * taken in the try block, but the write, flush and release run in finally and only when the
     * lock was obtained. The stream is closed whenever it was opened, and every failure is logged
     * and swallowed.
     */
    public static void writeNotifyTimeToFile(String playerId, String str) {
        Calendar now = Calendar.getInstance();
        String dirPath = str + "/localNotification/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String notifyTimePath = dirPath + now.get(1) + "-" + now.get(2) + "-localNotification.txt";
        File filedir = new File(notifyTimePath);
        FileOutputStream fos = null;
        FileLock lock = null;
        try {
            fos = new FileOutputStream(filedir, true);
            lock = fos.getChannel().lock();
        } catch (Exception ex2) {
            Log.e("System.out", "Engine Error->writeNotifyTimeToFile:" + ex2.getMessage());
        } finally {
            if (lock != null) {
                try {
                    fos.write((playerId + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\n").getBytes());
                    fos.flush();
                    lock.release();
                } catch (IOException ex) {
                    Log.e("System.out", "Engine Error->writeNotifyTimeToFile:" + ex.getMessage());
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex3) {
                    Log.e("System.out", "Engine Error->writeNotifyTimeToFile:" + ex3.getMessage());
                }
            }
        }
    }

    public void handleNotificationIntent(Intent intent) {
        // Starts a NotificationThread only when the extras hold FromDYNotificationService set to
        // true; a missing key reads as false, and a null extras bundle is skipped.
        Bundle extras = intent.getExtras();
        if (extras != null && extras.getBoolean("FromDYNotificationService")) {
            NotificationThread mThread = new NotificationThread(this);
            mThread.start();
        }
    }
}
