/*
 * Thin InterfaceShare adapter whose only active path is doMiscFunc, which posts a
 * ShareDYModuleTask to the UI thread with no network check; shareResult and miscResult report back
 * to ShareWrapper through the static instance. The lifecycle hooks that PluginWrapper forwards
 * here do nothing.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

public class ShareDYModule implements InterfaceShare {
    private static Activity activity = null;
    private static ShareDYModule instance = null;
    private static final String TAG = "ShareDYModule";

    protected static boolean debugMode = false;


    public static void LogD(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }

    public ShareDYModule(Context context) {
        // The cast throws ClassCastException unless the Context is an Activity; both fields are
        // static, so the newest instance replaces any earlier one.
        this.activity = (Activity) context;
        this.instance = this;

    }





    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        LogD("configDeveloperInfo invoked " + cpInfo.toString());
    }

    @Override
    public void share(Hashtable<String, String> shareParams) {
        LogD("share invoked " + shareParams.toString());
    }

    @Override
    public void setDebugMode(boolean debug) {
        // The field is static, so this sets debug logging for every instance.
        this.debugMode = debug;
    }

    @Override
    public String getSDKVersion() {
        return  "2.9.4";

    }

    /**
     * With no instance yet, the result is lost and only an engine log line records it.
     */
    public static void shareResult(int ret, String msg) {
        if (instance == null) {
            Cocos2dxHelper.LogToEngine("ShareDYModule-->shareResult:Error,mShareAdapter is null!");
        } else {
            ShareWrapper.sendShareResult(instance, ret, msg);
            LogD("ShareDYModule result : " + ret + " msg : " + msg);
        }
    }

    @Override
    public String getPluginVersion() {
        return "0.5.0";

    }

    @Override
    public void login(Hashtable<String, String> cpInfo) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void doMiscFunc(Hashtable<String, String> fn) {
        PluginWrapper.runOnMainThread(new ShareDYModuleTask(this,fn));
    }



    public static void miscResult(int ret, Hashtable<String, String> msg) {
        if (instance != null) {
            ShareWrapper.sendMiscResult(instance, ret, msg);
            LogD("ShareDYModule result : " + ret);

        }
    }


    public static void onPause() {


    }

    public static void onResume() {

    }


    public static void onDestroy() {


    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {



    }


}
