/*
 * Puts a face-capture overlay on the game's root frame and forwards lifecycle events to it. show
 * adds a full-screen RelativeLayout that takes every touch, then starts a ScanHelper capture
 * inside it with a fixed set of texts and a JPEG, 256×256 resize config. The static pause, resume
 * and permission hooks forward to the current CameraView only while one exists. destroy removes
 * the overlay and drops the single instance. postResult sends a scan result back to the game
 * thread through FaceScanCallbackTask.
 */
package com.evtevel.extend;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.evtevel.lib.Cocos2dxActivity;
import zxing.core.ScanHelper;
import zxing.more.CameraView;
import zxing.more.EditConfig;
import zxing.more.resize.ResizeProcessor;

public class ArScanner {
    /**
     * Created on demand by getInstance and set back to null by destroy, so the next getInstance
     * builds a new object.
     */
    static ArScanner instance = null;
    private RelativeLayout layout = null;
    private FrameLayout frame = null;
    private CameraView scanner = null;
    
    private ArScanner() { }
    public static ArScanner getInstance() {
        if (instance == null) {
            instance = new ArScanner();
        }
        return instance;
    }
    
    public void show(Cocos2dxActivity activity) {
        frame = activity.getRootFrame();

        // A second call to show destroys the earlier capture first and keeps reusing the same
        // overlay layout.
        if (scanner != null) {
            scanner.destroy();
        }
        if (layout == null) {
            layout = new RelativeLayout(activity);
            final ViewGroup.LayoutParams p= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(p);
            // The listener takes every touch, so taps stop at the overlay.
            layout.setOnTouchListener(new TouchBlocker2(this));
            frame.addView(layout);
        }
        final EditConfig config = new EditConfig()
            .setTitle("请将面部对准框中参考线")
            .setHint("移动、旋转照片与参考线对准")
            .setProcessingText("人脸扫描中...")
            .setFailureText("AR形象创建失败，请重试")
            .hideLoading()
            .showLoading()
            .setCompressFormat(Bitmap.CompressFormat.JPEG)
            .addProcessor(new ResizeProcessor(256, 256));
        scanner = ScanHelper.startCapture(activity, layout, config, new FaceScanListener(this));
        // Asks the root frame for a new layout pass so the capture view just added gets measured.
        frame.requestLayout();
    }
    
    /**
     * Runs the result task on the game thread, not on the thread that reports the scan.
     */
    final void postResult(final boolean success, String message) {
        Cocos2dxActivity.runOnGameThread(
                new FaceScanCallbackTask(this, success, message)
            );
    }
    
    final void release() {
        if (scanner != null) {
            scanner.destroy();
            scanner = null;
        }
        if (layout != null) {
            // Only show sets frame, so a non-null layout here depends on show having run earlier.
            frame.removeView(layout);
            layout = null;
        }
        frame = null;
    }
    
    public static void pause() {
        if (instance != null &&
            instance.scanner != null) {
            instance.scanner.onPause();
        }
    }

    public static void resume() {
        if (instance != null &&
            instance.scanner != null) {
            instance.scanner.onResume();
        }
    }

    public static void destroy() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    public static void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (instance != null &&
            instance.scanner != null) {
            instance.scanner.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
