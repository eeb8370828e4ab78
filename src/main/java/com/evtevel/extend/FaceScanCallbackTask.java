/*
 * Runnable that hands a scan outcome, a success flag and its text, to the native engine through
 * Cocos2dxHelper when it runs.
 */
package com.evtevel.extend;

import org.evtevel.lib.Cocos2dxHelper;

class FaceScanCallbackTask implements Runnable {

    final ArScanner faceScanView;

    final boolean success;
    final String decodeResult;

    FaceScanCallbackTask(ArScanner faceScanView, boolean success, String decodeResult) {
        this.faceScanView = faceScanView;
        this.success = success;
        this.decodeResult = decodeResult;
    }

    @Override
    public void run() {
        Cocos2dxHelper.nativeOnFaceScanCallback(success, decodeResult);
    }
}
