/*
 * AdMob adapter behind the InterfaceShare contract. configDeveloperInfo posts an AdmobInitTask to
 * the UI thread, doMiscFunc posts an AdmobActionTask only when the network is up and initialized
 * is true, and login only reports failures. Results travel back through the static shareResult,
 * loginResult and miscResult methods, which reach ShareWrapper through the last constructed
 * instance.
 */
package com.zallarix.plugin;

import android.content.Context;
import android.util.Log;

import com.evtevel.extend.DYUtility;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

public class ShareAdmob implements InterfaceShare{
    /**
     * Static, so every instance and the static helpers share the Context from the most recent
     * constructor call.
     */
    static Context context = null;
    /**
     * Set by the constructor; while it is null, shareResult and miscResult drop their result and
     * loginResult logs to the engine instead.
     */
    private static ShareAdmob instance = null;
    protected static boolean debugMode = false;
    // Key param
    public static String APP_ID = "";
    public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    public static final String KEY_APP_ID = "appId";
    public static RewardedVideoAd sRewardedVideoAd;


    AdView adView;


    /**
     * Starts false; login and doMiscFunc treat false as not ready.
     */
    boolean initialized = false;
    /**
     * The constructor creates each of these tables empty.
     */
    Hashtable<String, String> rewardedVideoAdLoadedResult;
    Hashtable<String, String> rewardedVideoAdOpenedResult;
    Hashtable<String, String> rewardedVideoStartedResult;
    Hashtable<String, String> rewardedVideoAdClosedResult;
    Hashtable<String, String> rewardedResult;
    Hashtable<String, String> rewardedVideoAdLeftApplicationResult;
    Hashtable<String, String> rewardedVideoAdFailedToLoadResult;
    Hashtable<String, String> rewardedVideoCompletedResult;

    public ShareAdmob(Context context) {
        ShareAdmob.context = context;
        ShareAdmob.instance = this;
        this.rewardedVideoAdLoadedResult = new Hashtable<String, String>();
        this.rewardedVideoAdOpenedResult = new Hashtable<String, String>();
        this.rewardedVideoStartedResult = new Hashtable<String, String>();
        this.rewardedVideoAdClosedResult = new Hashtable<String, String>();
        this.rewardedResult = new Hashtable<String, String>();
        this.rewardedVideoAdLeftApplicationResult = new Hashtable<String, String>();
        this.rewardedVideoAdFailedToLoadResult = new Hashtable<String, String>();
        this.rewardedVideoCompletedResult = new Hashtable<String, String>();

    }

    protected static void logError(String msg, Exception e) {
        Log.e("ShareAdmob", msg, e);
        e.printStackTrace();
    }

    /**
     * debugMode is static, so calling setDebugMode on one instance turns logging on for the whole
     * class.
     */
    public static void LogD(String msg) {
        if (debugMode) {
            Log.d("ShareAdmob", msg);
        }
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        LogD("configDeveloperInfo invoked " + cpInfo.toString());
        // The task runs on the UI thread, so this returns before the posted task has run.
        PluginWrapper.runOnMainThread(new AdmobInitTask(this, cpInfo));
    }

    @Override
    public void share(Hashtable<String, String> paramsIn) {
        LogD("share invoked " + paramsIn.toString());
    }

    @Override
    public void setDebugMode(boolean debug) {
        ShareAdmob.debugMode = debug;
    }

    @Override
    public String getSDKVersion() {
        return "5.1.4";

    }

    public static void shareResult(int ret, String msg) {
        if (instance != null) {
            ShareWrapper.sendShareResult(instance, ret, msg);
            LogD("ShareAdMob result : " + ret + " msg : " + msg);
        }
    }

    @Override
    public String getPluginVersion() {
        return "5.1.4";

    }

    @Override
    public void login(Hashtable<String, String> paramsIn) {
        LogD("Wechat login invoked " + paramsIn.toString());
        Hashtable<String, String> paramsOut = new Hashtable<String, String>();
        // The network check runs first, so an offline, uninitialized adapter reports "Network
        // error" rather than "Initialize failed"; both failures use code 1.
        if (!DYUtility.isNetworkAvailable(context)) {
            paramsOut.put("errorMsg", "Network error");
            loginResult(1, paramsOut);
        } else if (!initialized) {
            paramsOut.put("errorMsg", "Initialize failed");
            loginResult(1, paramsOut);
        }
    }

    @Override
    public void logout() {

    }

    @Override
    public void doMiscFunc(Hashtable<String, String> paramsIn) {

        // When offline or uninitialized, the call is dropped without sending any misc result.
        if (DYUtility.isNetworkAvailable(context) && initialized) {
            PluginWrapper.runOnMainThread(new AdmobActionTask(this, paramsIn));
        }
    }

    public static void loginResult(int ret, Hashtable<String, String> msg) {
        if (instance == null) {
            Cocos2dxHelper.LogToEngine("ShareGoogle-->loginResult:Error,mShareAdapter is null!");
        } else {
            ShareWrapper.sendLoginResult(instance, ret, msg);
        }
    }

    public static void miscResult(int ret, Hashtable<String, String> msg) {
        if (instance != null) {
            ShareWrapper.sendMiscResult(instance, ret, msg);
            LogD("ShareAbMob result : " + ret);

        }
    }


}
