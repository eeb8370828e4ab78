/*
 * Google sign-in adapter behind InterfaceShare. configDeveloperInfo posts a GoogleInitTask to the
 * UI thread; login checks the network, then initialized, and only when both pass posts a
 * GoogleLoginTask with an empty output table; doMiscFunc signs out through GpSignInHelper with a
 * GoogleLogoutCallback. Results return to ShareWrapper through the static instance, and
 * PluginWrapper forwards activity results to GpSignInHelper.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zallarix.gpsignin.GpSignInHelper;
import com.evtevel.extend.DYUtility;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

public class ShareGoogle implements InterfaceShare {
    /**
     * Static and shared with the sign-out call; the constructor requires the Context to be an
     * Activity.
     */
    static Activity activity = null;
    private static ShareGoogle instance = null;
    private static final String TAG = "ShareGoogle";
    protected static boolean debugMode = false;
    // Key param
    public static String APP_ID = "";
    public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    public static final String KEY_APP_ID = "appId";


    /**
     * Starts false; share and login refuse with "Initialize failed" while it stays false.
     */
    boolean initialized = false;

    public ShareGoogle(Context context) {
        ShareGoogle.activity = (Activity) context;
        ShareGoogle.instance = this;

    }

    protected static void logError(String msg, Exception e) {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }

    public static void LogD(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        LogD("configDeveloperInfo invoked " + cpInfo.toString());
        PluginWrapper.runOnMainThread(new GoogleInitTask(this, cpInfo));
    }

    @Override
    public void share(Hashtable<String, String> paramsIn) {
        LogD("share invoked " + paramsIn.toString());
        // Offline wins over uninitialized: with no network the message is "Network error" whatever
        // initialized holds.
        if (!DYUtility.isNetworkAvailable(activity)) {
            shareResult(1, "Network error");
        } else if (!initialized) {
            shareResult(1, "Initialize failed");
        }
    }

    @Override
    public void setDebugMode(boolean debug) {
        ShareGoogle.debugMode = debug;
    }

    @Override
    public String getSDKVersion() {
        return "5.1.4";

    }

    public static void shareResult(int ret, String msg) {
        if (instance != null) {
            ShareWrapper.sendShareResult(instance, ret, msg);
            LogD("ShareWechat result : " + ret + " msg : " + msg);
        }
    }

    @Override
    public String getPluginVersion() {
        return "5.1.4";

    }

    @Override
    public void login(Hashtable<String, String> paramsIn) {
        LogD("Wechat login invoked " + paramsIn.toString());
        // The output table starts empty and goes to GoogleLoginTask when both checks pass, or
        // carries errorMsg with code 1 when one fails.
        Hashtable<String, String> paramsOut = new Hashtable<String, String>();
        if (!DYUtility.isNetworkAvailable(activity)) {
            paramsOut.put("errorMsg", "Network error");
            loginResult(1, paramsOut);
        } else if (!initialized) {
            paramsOut.put("errorMsg", "Initialize failed");
            loginResult(1, paramsOut);
        } else {
            PluginWrapper.runOnMainThread(new GoogleLoginTask(this, paramsOut));

        }
    }

    /**
     * Without an instance the result is only logged to the engine; shareResult and miscResult drop
     * it silently in that case.
     */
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
            LogD("ShareWechat result : " + ret);

        }
    }

    @Override
    public void logout() {

    }

    @Override
    public void doMiscFunc(Hashtable<String, String> paramsIn) {
        LogD("logout :207");

        // Ignores paramsIn and runs no network or initialized check before signing out.
        GpSignInHelper.signOut(activity, new GoogleLogoutCallback(this));
    }


}
