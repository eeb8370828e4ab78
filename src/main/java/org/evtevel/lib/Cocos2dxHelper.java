package org.evtevel.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.evtevel.extend.DYDownloadService;
import com.evtevel.extend.DYUtility;
import com.evtevel.extend.LocationHelper;
import com.zallarix.patch.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Static bridge between the engine and the Java side. The engine calls the public static methods
 * through JNI and is called back through the natives. Nothing here runs before init except the
 * plain setters that CrashApplication and GameActivity call first.
 */
public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";
    private static final String PREFS_NAME = "DY_pref_name";

    static Activity activity = null;
    private static HelperBridge bridge = null;

    public static String sResourcePath = null;
    public static AssetManager sOldAssetManager = null;
    public static Hashtable<String, Integer> sOldResIdMap = null;
    public static String sGameActivityFullName = null;

    static int patchVersionCode = -1;
    static String patchVersionName = null;
    static String patchResPath = null;

    /**
     * Expected byte count of a full asset copy, and the bytes CopyFile has written in this run.
     */
    public static long sAssetsTotalSize = 0;
    static volatile long sCopiedBytes = 0;

    static ImageInfo sGetImgInfo = null;
    static DYGyroscope gyroscope = null;
    static boolean gyroEnabled = false;
    static Cocos2dxAccelerometer accelerometer = null;
    static boolean accelerometerEnabled = false;
    static ScreenRecorder mScreenRecorder = null;
    static String mClipboardString = "";
    static BackgroundMusicPlayer backgroundMusicPlayer = null;

    /**
     * What the activity does for the engine; all of it posts to the UI thread or a worker.
     */
    public interface HelperBridge {
        void showDialog2(String title, String message, boolean exit);

        void openUrl(String url);

        void openUrlInApp2(String url, float width, float height, boolean navBarOn, boolean toolBarOn, int origFPS, boolean useBrowser, boolean hideCloseBtn, boolean useCache);

        void openWebView2(String url, float width, float height, float posX, float posY, int bkColor, boolean useCache);

        void changeWebViewRect2(float posX, float posY, float width, float height);

        void closeWebView2();

        void showAlertView2(String title, String message, String[] buttons, boolean cancelable);

        void showCustomDialog2(String title, String message, int x, int y, int width, int height);

        void openSetting2(int which);

        void requestUniqueIdentifier();

        void copyAssetsToDir2(AssetManager assets, String dstDir, String[] files, String srcDir);
    }

    /**
     * One image request (code 2001): crop or not, the camera's output file ("" for the gallery),
     * and where the final image goes with its size (0 keeps the picked size).
     */
    static class ImageInfo {
        boolean isCrop = false;
        String imagePath = "";
        String outputPath = "";
        int width = 0;
        int height = 0;
    }

    // ===========================================================
    // Setup and lifecycle
    // ===========================================================

    static void init(Activity a) {
        activity = a;
        if (a instanceof HelperBridge) {
            bridge = (HelperBridge) a;
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * The work path ends with "/": internal files, or a folder named after the package on the
     * sdcard when assets go there.
     */
    public static void retrieveAppWorkPath(String packageName) {
        String path = null;
        if (Cocos2dxActivity._bCopyAssetsToSdcard
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + packageName;
            new File(path).mkdirs();
        } else if (activity != null) {
            path = activity.getFilesDir().getAbsolutePath();
        }
        if (path != null) {
            sResourcePath = path + "/";
        }
    }

    public static void setGameActivityFullName(String name) {
        sGameActivityFullName = name;
    }

    public static void setHotUpdateArg(String versionName, int versionCode, String resPath) {
        patchVersionName = versionName;
        patchVersionCode = versionCode;
        patchResPath = resPath;
    }

    public static void setOldResIdMap(Hashtable<String, Integer> map) {
        sOldResIdMap = map;
    }

    public static void setOldAssetManager(AssetManager am) {
        sOldAssetManager = am;
    }

    static void onResume() {
        if (gyroEnabled && gyroscope != null) {
            gyroscope.setEnabled(true);
        }
        if (accelerometerEnabled && accelerometer != null) {
            accelerometer.enable();
        }
    }

    static void onPause() {
        if (gyroscope != null) {
            gyroscope.setEnabled(false);
        }
        if (accelerometer != null) {
            accelerometer.disable();
        }
    }

    static void onEnterBackground() {
        if (backgroundMusicPlayer != null) {
            backgroundMusicPlayer.pauseBackgroundMusic();
        }
    }

    static void onEnterForeground() {
        if (backgroundMusicPlayer != null) {
            backgroundMusicPlayer.resumeBackgroundMusic();
        }
    }

    /**
     * Also goes to logcat; reaches the engine only once its library is loaded.
     */
    public static void LogToEngine(String msg) {
        Log.d(TAG, msg);
        if (Cocos2dxActivity.isNativeLibHasLoaded) {
            nativeLogToEngine(msg);
        }
    }

    // ===========================================================
    // Engine entries through the activity
    // ===========================================================

    public static void showDialog(String title, String message) {
        if (bridge != null) {
            bridge.showDialog2(title, message, false);
        }
    }

    public static void showDialogAndExit(String title, String message) {
        if (bridge != null) {
            bridge.showDialog2(title, message, true);
        }
    }

    public static void showAlertView(String title, String message, String[] buttons, boolean cancelable) {
        if (bridge != null) {
            bridge.showAlertView2(title, message, buttons, cancelable);
        }
    }

    /**
     * A title and message in a window at (x, y) of the given size (ConfigDialog).
     */
    public static void showCustomDialog(String title, String message, int x, int y, int width, int height) {
        if (bridge != null) {
            bridge.showCustomDialog2(title, message, x, y, width, height);
        }
    }

    public static void openURL(String url) {
        if (bridge != null) {
            bridge.openUrl(url);
        }
    }

    public static void openUrlInApp(String url, float width, float height, boolean navBarOn, boolean toolBarOn, int origFPS, boolean useBrowser, boolean hideCloseBtn, boolean useCache) {
        if (bridge != null) {
            bridge.openUrlInApp2(url, width, height, navBarOn, toolBarOn, origFPS, useBrowser, hideCloseBtn, useCache);
        }
    }

    public static void openWebView(String url, float width, float height, float posX, float posY, int bkColor, boolean useCache) {
        if (bridge != null) {
            bridge.openWebView2(url, width, height, posX, posY, bkColor, useCache);
        }
    }

    public static void changeWebViewRect(float posX, float posY, float width, float height) {
        if (bridge != null) {
            bridge.changeWebViewRect2(posX, posY, width, height);
        }
    }

    public static void closeWebView() {
        if (bridge != null) {
            bridge.closeWebView2();
        }
    }

    public static void openSetting(int which) {
        if (bridge != null) {
            bridge.openSetting2(which);
        }
    }

    /**
     * The answer comes back on the game thread through nativeOnUniqueIdentifier.
     */
    public static void requestUniqueIdentifier() {
        if (bridge != null) {
            bridge.requestUniqueIdentifier();
        }
    }

    // ===========================================================
    // Engine entries that post the tasks of this package
    // ===========================================================

    /**
     * buttonIds[i] is sent back through onAlertClick when buttonLabels[i] is pressed.
     */
    public static void showAlertDialog(String title, String message, String[] buttonLabels, int[] buttonIds, boolean cancelable) {
        activity.runOnUiThread(new AlertDialogTask(buttonLabels, title, message, buttonIds, cancelable));
    }

    /**
     * "isHasNotch", "setNotchMode" ({notchMode}) or "getNotchParams"; answered by nativeAndroidDoMisc.
     */
    public static void androidDoMisc(String action, Hashtable<String, String> params) {
        activity.runOnUiThread(new NotchQueryTask(action, params));
    }

    public static void startScreenRecording(String outputPath, int bitRate, float scale, boolean recordAudio, float width, float height, boolean useMicrophone) {
        activity.runOnUiThread(new StartScreenRecordingTask(outputPath, bitRate, scale, recordAudio, width, height, useMicrophone));
    }

    public static void stopScreenRecording() {
        activity.runOnUiThread(new StopScreenRecordingTask());
    }

    public static void startLocationUpdates(int mode, int accuracy, float distance, float interval, boolean foreground) {
        activity.runOnUiThread(new ViewPlacementTask(mode, accuracy, distance, interval, foreground));
    }

    public static void stopLocationUpdates() {
        activity.runOnUiThread(new DisplayCleanupTask());
    }

    /**
     * Answered by nativeGPSAuthCallback; the location settings open when no provider is on.
     */
    public static void requestGpsAuth() {
        LocationHelper.requestGpsAuth(activity);
    }

    public static void setGyroscopeEnabled(boolean enabled) {
        activity.runOnUiThread(new GyroscopeEnableTask(enabled));
    }

    public static void setGyroscopeSensitivity(float sensitivity) {
        activity.runOnUiThread(new GyroscopeUpdateTask(sensitivity));
    }

    public static void enableAccelerometer() {
        if (accelerometer == null) {
            accelerometer = new Cocos2dxAccelerometer(activity);
        }
        accelerometerEnabled = true;
        accelerometer.enable();
    }

    public static void disableAccelerometer() {
        accelerometerEnabled = false;
        if (accelerometer != null) {
            accelerometer.disable();
        }
    }

    /**
     * Reads the clipboard on the UI thread, waiting for it at most one second, and returns the
     * text ("" when empty, or the last text read if the UI thread is busy).
     */
    public static String getClipboardString() {
        FutureTask<Void> task = new FutureTask<Void>(new GetClipboardTask(), null);
        activity.runOnUiThread(task);
        try {
            task.get(1, TimeUnit.SECONDS);
        } catch (Exception e) {
            nativeLogErrToEngine("Exception->getClipboardString:" + e.getMessage());
        }
        return mClipboardString;
    }

    public static void setClipboardString(String text) {
        activity.runOnUiThread(new SetClipboardTask(text));
    }

    public static void setScreenBrightness(float brightness) {
        activity.runOnUiThread(new SetScreenBrightnessTask(brightness));
    }

    /**
     * Answered by nativeOpenQRScanViewCallback from the activity's result 2003.
     */
    public static void openQRScanView() {
        activity.runOnUiThread(new QrScanLaunchTask());
    }

    public static void saveImageToGallery(boolean isFilePath, String imagePath) {
        new Thread(new SaveImageToGalleryTask(isFilePath, imagePath)).start();
    }

    /**
     * Opens the photo album for up to maxCount images; they come back scaled through
     * nativeGetMutiImagesCallback.
     */
    public static void getMultiImages(int maxCount, int format, String outputDir, float maxWidth, float maxHeight, boolean keepRatio) {
        activity.runOnUiThread(new PhotoAlbumTask(new MultiImageCompressTask(format, outputDir, maxWidth, maxHeight, keepRatio), maxCount));
    }

    /**
     * Gallery (or camera) pick under request 2001, optionally cropped (2002); the result goes to
     * nativeGetImageCallback. An empty outputPath reports the picked file itself.
     */
    public static void getImageFromLibrary(boolean fromCamera, boolean isCrop, String outputPath, int width, int height) {
        ImageInfo info = new ImageInfo();
        info.isCrop = isCrop;
        info.outputPath = outputPath == null ? "" : outputPath;
        info.width = width;
        info.height = height;
        if (fromCamera) {
            File dir = activity.getExternalFilesDir(null);
            if (dir == null) {
                dir = activity.getFilesDir();
            }
            info.imagePath = dir.getAbsolutePath() + "/camera_" + System.currentTimeMillis() + ".jpg";
        }
        sGetImgInfo = info;
        activity.runOnUiThread(new ImagePickTask(fromCamera, info.imagePath));
    }

    public static void getRunningServiceNames() {
        new RunningServicesThread().start();
    }

    public static void unzipFile(String zipFile, String outputDir, boolean overwrite) {
        new FileTransferThread(zipFile, outputDir, overwrite).start();
    }

    public static void combineEnginePatch(String libPath, String zipFilePath) {
        new Thread(new EnginePatchCombineTask(libPath, zipFilePath)).start();
    }

    /**
     * The text of an edit dialog, handed to the engine on its own thread as UTF-8 bytes.
     */
    public static void setEditTextDialogResult(String result) {
        try {
            Cocos2dxActivity.runOnGameThread(new EditTextResultTask(result.getBytes("UTF-8")));
        } catch (Exception e) {
            nativeLogErrToEngine("Exception->setEditTextDialogResult:" + e.getMessage());
        }
    }

    public static void openFaceScanView() {
        activity.runOnUiThread(new ExtendInitTask());
    }

    public static void reportInstalledPackages() {
        new Thread(new ExtendStartTask()).start();
    }

    /**
     * A relative path is taken under sResourcePath.
     */
    public static void openResourceFile(String path) {
        activity.runOnUiThread(new ResourcePathTask(path));
    }

    public static void openDYGameBoard(String url, boolean toBeShow, float width, float height, float posX, float posY) {
        activity.runOnUiThread(new ViewRectTask(url, toBeShow, width, height, posX, posY));
    }

    /**
     * The web page with the input tool bar; hasHead shows its head bar.
     */
    public static void openWebPage(String url, boolean hasHead) {
        activity.runOnUiThread(new WebPageTask(url, hasHead));
    }

    public static void sendParamsToJs(String funcName, String data) {
        activity.runOnUiThread(new DualStringTask(funcName, data));
    }

    public static void callbackToJs(int callbackId, String data) {
        activity.runOnUiThread(new WebViewCallTask(callbackId, data));
    }

    /**
     * Crashes the UI thread on purpose, to test crash reporting.
     */
    public static void forceCrash() {
        activity.runOnUiThread(new ForcedCrashTask());
    }

    /**
     * Answered by nativeOnRequestPermissionsResult from the activity (request 2005).
     */
    public static void requestPermissions(String[] permissions) {
        activity.runOnUiThread(new PermissionRequestTask(activity, permissions));
    }

    public static int checkSelfPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission);
    }

    /**
     * The share of a full asset copy done so far, 0 to 1 (0 while the total is unknown).
     */
    public static float getCopyAssetsProgress() {
        if (sAssetsTotalSize <= 0) {
            return 0.0f;
        }
        return Math.min(1.0f, (float) sCopiedBytes / sAssetsTotalSize);
    }

    public static void playBackgroundMusic(String path, boolean loop) {
        if (backgroundMusicPlayer == null) {
            backgroundMusicPlayer = new BackgroundMusicPlayer(activity);
        }
        backgroundMusicPlayer.playBackgroundMusic(path, loop);
    }

    public static void stopBackgroundMusic() {
        if (backgroundMusicPlayer != null) {
            backgroundMusicPlayer.stopBackgroundMusic();
        }
    }

    // ===========================================================
    // Storage, preferences, versions
    // ===========================================================

    /**
     * Free bytes on the sdcard in KiB; -1 when it is not mounted.
     */
    public static long getAvailableExternalMemorySize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1;
        }
        return getAvailableSize(Environment.getExternalStorageDirectory());
    }

    public static long getAvailableInternalMemorySize() {
        return getAvailableSize(Environment.getDataDirectory());
    }

    private static long getAvailableSize(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return (long) stat.getAvailableBlocks() * stat.getBlockSize() / 1024;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The installed versionCode; with false, the hot patch's code when one is applied.
     */
    public static int getAppVersionCode(boolean installed) {
        if (!installed && patchVersionCode != -1) {
            return patchVersionCode;
        }
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getStringForKey(String key, String defaultValue) {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    // ===========================================================
    // Asset copy
    // ===========================================================

    /**
     * Starts copying copyList from the srcDir assets into destPath (which ends with "/"); the end
     * is reported by nativeCopyAssetsComplete. A full copy first checks the free space for
     * sAssetsTotalSize. Returns 0 when the copy has started, -1 otherwise.
     */
    public static long copyAssetsToDirInternal(String destPath, String[] appResUpdatePath, String[] copyList, String srcDir, boolean fullCopy) {
        if (bridge == null || copyList == null) {
            return -1;
        }
        AssetManager am = sOldAssetManager != null ? sOldAssetManager : activity.getAssets();
        if (fullCopy) {
            if (!DYUtility.hasEnoughStorage(activity, sAssetsTotalSize)) {
                return -1;
            }
        }
        bridge.copyAssetsToDir2(am, destPath, copyList, srcDir);
        return 0;
    }

    /**
     * True when every file under the asset dir is present under dstDir.
     */
    public static boolean checkCopyDir(AssetManager am, String assetDir, String dstDir) {
        try {
            String[] children = am.list(assetDir);
            if (children == null || children.length == 0) {
                return new File(dstDir).exists();
            }
            for (String child : children) {
                if (!checkCopyDir(am, assetDir + "/" + child, dstDir + "/" + child)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean checkCopyFile(String dstFile) {
        File file = new File(dstFile);
        return file.exists() && file.length() > 0;
    }

    static boolean CopyAssets(AssetManager am, String assetPath, String dstPath) {
        try {
            String[] children = am.list(assetPath);
            if (children == null || children.length == 0) {
                return CopyFile(am, assetPath, dstPath, true);
            }
            new File(dstPath).mkdirs();
            boolean result = true;
            for (String child : children) {
                result &= CopyAssets(am, assetPath + "/" + child, dstPath + "/" + child);
            }
            return result;
        } catch (IOException e) {
            LogToEngine("ERROR:CopyAssets " + assetPath + ":" + e.getMessage());
            return false;
        }
    }

    /**
     * Overwrites outFileName with the asset; countProgress adds the bytes to sCopiedBytes.
     */
    static boolean CopyFile(AssetManager am, String assetPath, String outFileName, boolean countProgress) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = new File(outFileName).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = am.open(assetPath);
            out = new FileOutputStream(outFileName);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (countProgress) {
                    sCopiedBytes += read;
                }
            }
            return true;
        } catch (IOException e) {
            LogToEngine("ERROR:CopyFile " + assetPath + " -> " + outFileName + ":" + e.getMessage());
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static void deleteRecursive(File fileOrDir) {
        FileUtils.deleteRecursive(fileOrDir);
    }

    // ===========================================================
    // Downloads
    // ===========================================================

    /**
     * Starts DYDownloadService over the URLs (each file named after its URL). The title heads
     * both result notices, the view text is the success message, the download text the progress
     * text and the control text the failure message. Every file is fetched in resume mode,
     * whatever bOverwrite says. Results come back through the download* callbacks.
     */
    public static void downloadByQueueBackgroundInternal(String[] downloadRequests, String szStorageDir, boolean bOverwrite, String szTitle, String szDescription, String szViewMessage, String szDwnldMessage, String szCtrlMessage, int iconResId, String[] supportedAppStores, String mainDwnlnd) {
        Intent intent = new Intent(activity, DYDownloadService.class);
        intent.putExtra("start_type", 200);
        intent.putExtra("download_list", downloadRequests);
        String[] names = new String[downloadRequests == null ? 0 : downloadRequests.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = "";
        }
        intent.putExtra("fileName_list", names);
        intent.putExtra("download_dst", szStorageDir);
        intent.putExtra("can_resume", true);
        intent.putExtra("progress_text", szDwnldMessage);
        intent.putExtra("success_title", szTitle);
        intent.putExtra("success_msg", szViewMessage);
        intent.putExtra("failed_title", szTitle);
        intent.putExtra("failed_msg", szCtrlMessage);
        intent.putExtra("icon_num", iconResId);
        activity.startService(intent);
    }

    // ===========================================================
    // Image pick and crop (requests 2001 and 2002)
    // ===========================================================

    /**
     * A file Uri is shared through the FileProvider where the platform forbids file Uris.
     */
    static Uri shareableUri(File file) {
        if (Build.VERSION.SDK_INT >= 24 && activity.getApplicationInfo().targetSdkVersion >= 24) {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    static void startPhotoZoom(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            uri = shareableUri(new File(uri.getPath()));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (sGetImgInfo.width > 0 && sGetImgInfo.height > 0) {
            intent.putExtra("aspectX", sGetImgInfo.width);
            intent.putExtra("aspectY", sGetImgInfo.height);
            intent.putExtra("outputX", sGetImgInfo.width);
            intent.putExtra("outputY", sGetImgInfo.height);
        }
        intent.putExtra("return-data", true);
        try {
            activity.startActivityForResult(intent, Cocos2dxActivity.REQUEST_CODE_IMAGECHOOSER_CLIP);
        } catch (Exception e) {
            LogToEngine("EngineError-->startPhotoZoom:" + e.getMessage());
            nativeGetImageCallback(false, "");
        }
    }

    /**
     * The crop result: the "data" bitmap is written to the output path (or next to the resources).
     */
    static void saveClippedImage(Intent data) {
        Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (bitmap == null) {
            nativeGetImageCallback(false, "");
            return;
        }
        String path = sGetImgInfo != null && sGetImgInfo.outputPath.length() != 0 ? sGetImgInfo.outputPath : sResourcePath + "clip_image.jpg";
        if (DYUtility.saveBitmap(bitmap, path)) {
            nativeGetImageCallback(true, path);
        } else {
            nativeGetImageCallback(false, "");
        }
    }

    /**
     * path is null when the pick was cancelled. With an output path the image is scaled to the
     * requested size (or only shrunk when too large) and written there.
     */
    static void processGetImageFromLibrary(String path) {
        if (path == null || path.length() == 0) {
            nativeGetImageCallback(false, "");
            return;
        }
        String result = path;
        if (sGetImgInfo != null && sGetImgInfo.outputPath.length() != 0) {
            String out = sGetImgInfo.outputPath;
            boolean ok;
            if (sGetImgInfo.width > 0 && sGetImgInfo.height > 0) {
                ok = DYUtility.scaleBitmapFile(path, sGetImgInfo.width, sGetImgInfo.height, true, out);
            } else {
                ok = DYUtility.compressBitmapFile(path, out) || DYUtility.copyFile(path, out);
            }
            if (ok) {
                result = out;
            }
        }
        nativeGetImageCallback(true, result);
    }

    // ===========================================================
    // Engine callbacks
    // ===========================================================

    public static native void nativeLogToEngine(String msg);

    public static native void nativeLogErrToEngine(String msg);

    public static native void nativeWaitLogTasksDone();

    static native void onAlertClick(int buttonId);

    static native void nativeAlertViewOnClick(int index);

    static native void nativeAndroidDoMisc(String action, Hashtable result);

    static native void nativeCopyAssetsComplete();

    static native void nativeOnPermissionManageCallback();

    static native void nativeOnRequestPermissionsResult(String[] permissions, int[] grantResults);

    static native void nativeOpenQRScanViewCallback(boolean success, String result);

    static native void nativeSaveImageCallback(boolean success, String msg);

    static native void nativeGetServiceNamesCallback(boolean success, String names);

    static native void nativeGetMutiImagesCallback(String[] paths, String msg);

    static native void nativeGetImageCallback(boolean success, String path);

    static native void nativeOnBackgroundMusicFinishCallback(String musicName);

    static native void nativeOnSpecificStateChanged(int state);

    static native void nativeSetEditTextDialogResult(byte[] text);

    static native void nativeCombineEnginePatchCallback(boolean success, String msg);

    static native void nativeOnLaunchData(String appData, String sourceApp);

    static native void nativeOnNewLaunchData(String appData, String sourceApp);

    static native void nativeOnLowMemory();

    static native void nativeOnUniqueIdentifier(boolean success, String uid);

    public static native void nativeCloseDYGameBoardCallback();

    public static native String nativeDecryptConfig(String text);

    public static native String nativeEncryptConfig(String text);

    public static native String nativeStrDesEncrypt(String data, String key);

    public static native String nativePayResultGetInfo(String result, String key);

    public static native void nativeGPGetSkuDetailsCallback(boolean success, String skuDetails, String msg);

    public static native void nativeGooglePlayConsumeCallback(boolean success, String msg);

    public static native void nativeGooglePlayQueryCallback(boolean success, String[] skus, String[] orderIds, String[] purchaseTokens, String[] receipts);

    public static native void nativeGetAdvertisingIdCallback(boolean success, String id);

    public static native void nativeGPSAuthCallback(int state);

    public static native void nativeUpdateLocationCallback(boolean success, float latitude, float longitude, float ageSeconds, int code);

    public static native void nativeGetIPSCallback(String info);

    public static native void nativeUnzipProgressCallback(float progress);

    public static native void nativeUnzipFinishCallback(boolean success, String msg);

    public static native void nativeJsSendDataToPython(int callbackId, int type, String data);

    public static native void nativeSendToJsCallback(String data);

    public static native void nativeOnPageFinishedCallback(boolean success, int errorCode, String description);

    public static native void nativeOnFaceScanCallback(boolean success, String result);

    public static native void nativeRemoteNotifCallback(boolean success, String deviceId);

    public static native void downloadOnProgress(float progress);

    public static native void downloadSuccessOneCallback(String fileName);

    public static native void downloadFailOneCallback(String fileName, String msg, int code);

    public static native void downloadAllFinishCallback();
}
