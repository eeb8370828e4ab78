/*
 * Receives scanner events and turns them into engine calls. A decoded value is posted as a
 * successful result. A cancel is posted as a failure with the text "Cancel!". Both capture and
 * cancel release the shared ArScanner.instance and give input focus back to the game's GL surface
 * view.
 */
package com.evtevel.extend;

import android.graphics.Bitmap;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

import zxing.core.ResultCallback;
import zxing.core.ScanListener;

class FaceScanListener implements ScanListener {

    final ArScanner faceScanView;

    FaceScanListener(ArScanner faceScanView) {
        this.faceScanView = faceScanView;
    }

    @Override
    public void onCapture(Bitmap bitmap) {
        Cocos2dxHelper.nativeLogToEngine("FaceScanView onSuccess!");
        // The static scanner instance is released and cleared, so a later check sees null and the
        // same scanner is not released twice.
        if(ArScanner.instance != null) {
            ArScanner.instance.release();
            ArScanner.instance = null;
        }
        Cocos2dxActivity.getGLSurfaceView().requestFocus();
    }

    @Override
    public void onDecodeRequest(String decodeResult, ResultCallback callback) {
        Cocos2dxHelper.nativeLogToEngine("FaceScanView onProcess:" + decodeResult);
        // The result is posted first, and the callback is then told the value was accepted. A null
        // callback is skipped.
        faceScanView.postResult(true, decodeResult);
        if (null != callback) {
            callback.onResult(true);
        }
    }

    @Override
    public void onCancel() {
        // The failure is posted before the shared instance is released.
        faceScanView.postResult(false, "Cancel!");
        Cocos2dxHelper.nativeLogToEngine("FaceScanView onFail!");
        if(ArScanner.instance != null) {
            ArScanner.instance.release();
            ArScanner.instance = null;
        }
        Cocos2dxActivity.getGLSurfaceView().requestFocus();
    }
}
