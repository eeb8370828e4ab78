/*
 * Completes deferred billing work once Google Play setup finishes. The action code, chosen by the
 * task that asked for initialisation, picks the call to run: 0 query listed SKUs, 1 query all, 2
 * consume, 3 buy, 4 fetch SKU details. On success it marks billing initialised and runs that call;
 * on failure it builds a message from the failure type and sends it through the callback belonging
 * to that action.
 */
package com.zallarix.plugin;

import android.os.RemoteException;

import com.zallarix.googleplay.SetupCallback;
import com.zallarix.googleplay.util.ErrorInfo;

import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONArray;

final class IapInitCallback implements SetupCallback {
    private final int action;
    private final String[] skus;
    private final String[] tokens;

    IapInitCallback(int action, String[] skus, String[] tokens) {
        this.action = action;
        this.skus = skus;
        this.tokens = tokens;
    }

    @Override
    public void onSuccess() {
        // Set before dispatch so the resumed call and every later task skip initialisation.
        IAPGooglePlay.isInitilized = true;
        switch (this.action) {
            case 0:
                IAPGooglePlay.query(this.skus);
                return;
            case 1:
                IAPGooglePlay.queryAll();
                return;
            case 2:
                IAPGooglePlay.consume(this.skus, this.tokens);
                return;
            case 3:
                IAPGooglePlay.buy();
                return;
            case 4:
                IAPGooglePlay._getSkuDetails(this.skus);
                return;
            default:
                return;
        }
    }

    @Override
    public void onFailure(int type, Object data) {
        String errmsg = null;
        // data must match the type: -3 carries nothing used, -2 an ErrorInfo and -1 a
        // RemoteException, each cast directly. Any other type gets a generic message.
        switch (type) {
            case -3:
                Cocos2dxHelper.nativeLogToEngine("DY_IAP:payForProduct-->GP init error:not install client!");
                errmsg = "Not Installed";
                break;
            case -2:
                ErrorInfo errInfo = (ErrorInfo) data;
                Cocos2dxHelper.nativeLogToEngine("DY_IAP:payForProduct-->GP v3 not support:" + errInfo.toString());
                errmsg = "v3 not support:" + errInfo.toString();
                break;
            case -1:
                RemoteException rmex = (RemoteException) data;
                Cocos2dxHelper.nativeLogToEngine("DY_IAP:payForProduct-->GP remote exception:" + rmex.toString());
                errmsg = "remote exception:" + rmex.toString();
                break;
            default:
                Cocos2dxHelper.nativeLogToEngine("DY_IAP:payForProduct-->GooglePlay init error:unknown");
                errmsg = "init error:unknown";
                break;
        }
        switch (this.action) {
            case 0:
            case 1:
                // Both query actions report through the query callback with the message as the
                // only entry of the first array and the other arrays empty.
                IAPGooglePlay.googlePlayQueryCallback(false, new String[]{errmsg}, new String[0], new String[0], new String[0]);
                return;
            case 2:
                Cocos2dxHelper.nativeGooglePlayConsumeCallback(false, errmsg);
                return;
            case 3:
                // Buy failures go through payResult with code 1 and the message.
                IAPGooglePlay.payResult(1, errmsg);
                return;
            case 4:
                // SKU-details failures send an empty JSON array, "[]", together with the message.
                Cocos2dxHelper.nativeGPGetSkuDetailsCallback(false, new JSONArray().toString(), errmsg);
                return;
            // Unknown actions report nothing.
            default:
                return;
        }
    }
}
