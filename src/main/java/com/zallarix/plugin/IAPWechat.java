/*
 * Connects a payment SDK, reached through the IWXAPI handle in mWxApi, to the plugin contract.
 * configDeveloperInfo must run first with a non-empty appId and partnerId. Only then does it mark
 * the instance initialised and, on the first such call, post WechatRegisterTask to the main
 * thread. payForProduct then posts WechatPayTask, and getOrderId fetches an order id
 * asynchronously from a URL. Both outcomes reach the engine through IAPWrapper on the game thread.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;
import com.evtevel.extend.DYUtility;

public class IAPWechat implements InterfaceIAP {

    public static final String KEY_APP_ID = "appId";

    static Activity activity = null;
    private static IAPWechat instance = null;

    protected static boolean debugMode = false;

    /**
     * Static so tasks and callbacks can read them. configDeveloperInfo assigns them even when its
     * check then rejects the values.
     */
    public static String APP_ID = "";
    public static String PARTNER_ID = "";

    public static IWXAPI mWxApi = null;
    /**
     * Set before the register task runs. Repeated configDeveloperInfo calls therefore register
     * only once, and payForProduct is accepted as soon as the task is queued, not after it
     * finishes.
     */
    private boolean initialized = false;

    protected static void LogE(String msg, Exception e) {
        Log.e("IAPWechat", msg, e);
        e.printStackTrace();
    }

    public static void LogD(String msg) {
        if (debugMode) {
            Log.d("IAPWechat", msg);
        }
    }

    public IAPWechat(Context context) {
        activity = (Activity) context;
        instance = this;
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        LogD("configDeveloperInfo invoked " + cpInfo.toString());
        try {
            APP_ID = cpInfo.get(KEY_APP_ID);
            PARTNER_ID = cpInfo.get("partnerId");

            // A missing or empty id leaves initialized false, so later payForProduct calls fail
            // with "Initialize failed!".
            if (APP_ID == null || APP_ID.length() == 0 || PARTNER_ID == null || PARTNER_ID.length() == 0) {
                Log.e("IAPWechat", "Developer info is wrong!");
                Cocos2dxHelper.LogToEngine("Error-->configDeveloperInfo:Developer info is wrong!");
                return;
            }

            if (!initialized) {
                initialized = true;
                PluginWrapper.runOnMainThread(new WechatRegisterTask(this));
            }

        } catch (Exception e) {
            LogE("Developer info is wrong!", e);
        }
    }

    @Override
    public void payForProduct(Hashtable<String, String> info) {
        LogD("java:payForProduct");
        String strNetworkType = "Network unreachable!";
        boolean isAvailable = DYUtility.isNetworkAvailable(activity);
        if (isAvailable) {
            // Without a successful configDeveloperInfo, the request fails at once with status 1
            // instead of reaching the SDK.
            if (initialized) {
				PluginWrapper.runOnMainThread(new WechatPayTask(this,info));
            }
            else{
                payResult(1, "Initialize failed!");
            }
        } else {
            payResult(1, strNetworkType);
        }
    }

    @Override
    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    @Override
    public void getOrderId(String url) {
        LogD("java:getOrderId!");
        DYUtility.unzipAsync(url, "" ,"GET",13, new WechatOrderIdCallback(this));
    }

    @Override
    public String getSDKVersion() {
        return "5.1.4";
    }

    @Override
    public String getPluginVersion() {
        return "5.1.4";
    }

    /**
     * Forwards the order id outcome, tagged with the last constructed instance, to IAPWrapper.
     */
    static void getOrderIdResult(boolean res, String orderId) {
        Cocos2dxHelper.nativeLogToEngine("DYIAP:WeChat Get Order Id : " + res);
        IAPWrapper.notifyOrderIdResult(instance, res, orderId);
    }

    public static void payResult(int paymentStatus, String statusInfo) {
        Cocos2dxHelper.nativeLogToEngine("DY_IAP:WeChat result : " + paymentStatus
                + " msg : " + statusInfo);
        IAPWrapper.notifyPayResult(instance, paymentStatus, statusInfo);
    }
}
