/*
 * Facebook adapter that gives the engine login, logout, sharing, friend lists, game requests,
 * gifts and a user token lookup. Most entry points first check that the API level is at least
 * FACEBOOK_MIN_SDK; below it they report failure through ShareWrapper or a native callback,
 * otherwise they post a task to the UI thread, and asynchronous requests go through FacebookHelper
 * with callback objects. All state is static and shared: the activity, the last constructed
 * instance, the behavior type chosen at login, the request timeout and the analytics flag read by
 * onPause and onResume.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.evtevel.extend.DYUtility;
import com.zallarix.facebook.FacebookHelper;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShareFacebook implements InterfaceShare {

    /**
     * Android API level threshold; most entry points here return early on devices below it.
     */
    public static final int FACEBOOK_MIN_SDK = 11;
    /**
     * Set by the constructor; share, login, inviteFriends and sendGifts fill it from
     * Cocos2dxHelper.getActivity() when it is still null.
     */
    static Activity activity = null;

    private static ShareFacebook instance = null;
    private static final String TAG = "ShareFacebook";
    protected static boolean debugMode = false;

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_WEB_CAPTION = "linkCaption";


    /**
     * 0 by default; login sets it to 1 when behaviorType parses to 1 and never resets it, so a
     * later login with behaviorType 0 keeps 1.
     */
    public static int mBehaviorType = 0;
    /**
     * Milliseconds passed to the user info, delete and friends requests; it stays 5000 until
     * setRequestTimeOut changes it.
     */
    private static int requestTimeoutMs = 5000;


    public static void LogD(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }


    public ShareFacebook(Context context) {
        ShareFacebook.activity = (Activity) context;

        this.instance = this;

    }

    /**
     * Read by onPause and onResume; only enableFBAnalysis changes it.
     */
    public static boolean _sbFBAnalysis = false;


    /**
     * The flag is set before the task is posted, so an onPause or onResume that arrives first
     * already follows the new value.
     */
    public static void enableFBAnalysis(boolean sbFbEnable) {
        _sbFBAnalysis = sbFbEnable;
        PluginWrapper.runOnMainThread(new FacebookAppEventTask(sbFbEnable));
    }


    /**
     * Initialization must come before acceptFacebookRequest, which reads request ids from the
     * launch intent; activity must be non-null once the API check passes.
     */
    public static void onCreate(Activity activity, Bundle bundle) {
        if (Build.VERSION.SDK_INT < FACEBOOK_MIN_SDK) {
            return;
        }
        FacebookHelper.initialize(activity.getApplicationContext());
        acceptFacebookRequest(activity.getIntent());
    }

    /**
     * Uses the engine's activity rather than the static field, so it works even before any
     * instance exists.
     */
    public static void onPause() {

        if (_sbFBAnalysis) {
            AppEventsLogger.deactivateApp(Cocos2dxHelper.getActivity());
        }

    }

    public static void onResume() {


        if (_sbFBAnalysis) {
            AppEventsLogger.activateApp(Cocos2dxHelper.getActivity());
        }


    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    public static void setRequestTimeOut(float timeoutSeconds) {
        // Example: 2.5 seconds gives 2500 ms; zero, negative or NaN input gives 0, and very large
        // values clamp to Integer.MAX_VALUE through the int cast.
        requestTimeoutMs = timeoutSeconds > 0.0F ? (int) (1000.0F * timeoutSeconds) : 0;
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

    }

    @Override
    public void share(Hashtable<String, String> paramsIn) {
        LogD("share invoked " + paramsIn.toString());

        // The guard sends failure code 1 with the same text it logs to the engine.
        if (Build.VERSION.SDK_INT < FACEBOOK_MIN_SDK) {
            String str = "Error:ShareFacebook->share current sdk is:" + Build.VERSION.SDK_INT + ",lower than " + FACEBOOK_MIN_SDK + ",facebook is unusable!";
            Cocos2dxHelper.LogToEngine(str);
            shareResult(1, str);
            return;
        }

        if (activity == null) {
            activity = Cocos2dxHelper.getActivity();
        }

        // The network check happens on the calling thread; only a connected device gets the
        // FacebookShareTask.
        if (!DYUtility.isNetworkAvailable(activity)) {
            shareResult(1, "Network error");
        } else {
            PluginWrapper.runOnMainThread(new FacebookShareTask(this, paramsIn));
        }
    }




    @Override
    public void setDebugMode(boolean debug) {
        this.debugMode = debug;
    }

    @Override
    public String getSDKVersion() {
        return "v4.6.0";

    }

    public static void loginResult(int ret, Hashtable<String, String> msg) {
        LogD("ShareFacebook result : " + ret);
        if (instance != null) {
            ShareWrapper.sendLoginResult(instance, ret, msg);
        }
    }

    public static void shareResult(int ret, String msg) {
        LogD("ShareFacebook result : " + ret + " msg : " + msg);
        if (instance == null) {
            Cocos2dxHelper.LogToEngine("ShareFacebook-->shareResult:Error,mShareAdapter is null!");
        } else {
            ShareWrapper.sendShareResult(instance, ret, msg);
        }
    }

    @Override
    public String getPluginVersion() {
        return "4.6.0";

    }

    @Override
    public void login(Hashtable<String, String> cpInfo) {
        LogD("login invoked " + cpInfo.toString());

        if (Build.VERSION.SDK_INT < FACEBOOK_MIN_SDK) {
            Hashtable<String, String> result = new Hashtable<String, String>();

            String str = "Error:ShareFacebook->login current sdk is:" + Build.VERSION.SDK_INT + ",lower than " + FACEBOOK_MIN_SDK + ",facebook is unusable!";

            Cocos2dxHelper.LogToEngine(str);

            // The failure payload carries an empty userId next to errorMsg.
            result.put("userId", "");
            result.put("errorMsg", str);

            loginResult(1, result);
            return;
        }

        if (activity == null) {
            activity = Cocos2dxHelper.getActivity();
        }

        String param = cpInfo.get("behaviorType");
        // An empty or non-numeric value leaves mBehaviorType as it was; parse errors are printed
        // and ignored.
        if( param != null && param.length() != 0)
        {
            try {
                int type = Integer.parseInt(param);
                if(type == 1)
                    mBehaviorType = 1;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        PluginWrapper.runOnMainThread(new FacebookLoginTask(this));
    }

    @Override
    public void logout() {
        LogD("logout!");

        if (Build.VERSION.SDK_INT < FACEBOOK_MIN_SDK) {
            String str = "Error:ShareFacebook->logout current sdk is:" + Build.VERSION.SDK_INT + ",lower than " + FACEBOOK_MIN_SDK + ",facebook is unusable!";
            Cocos2dxHelper.LogToEngine(str);
            return;
        }

        // The helper session is cleared first, then the SDK's current token, so later
        // AccessToken.getCurrentAccessToken() calls return null.
        FacebookHelper.logOut();

        AccessToken.setCurrentAccessToken(null);
    }



    public static void getUserUniqueToken(float offsetY, float timeout) {

        if (Build.VERSION.SDK_INT < FACEBOOK_MIN_SDK) {
            String str = "Error:ShareFacebook->getUserUniqueToken current sdk is:" + Build.VERSION.SDK_INT + ",lower than " + FACEBOOK_MIN_SDK + ",facebook is unusable!";
            Cocos2dxHelper.LogToEngine(str);

            // The failure goes straight to native code with an empty token, app id, name and
            // email, and the error text as msg.
            nativeGetUserUniqueTokenCallback(false, "", "", "", "", str);

            return;
        }

        PluginWrapper.runOnMainThread(new UniqueTokenTask(offsetY, timeout));

    }


    /**
     * Skips the login step by using a token the caller already holds; offsetY and timeout are
     * passed on unchanged with requestTimeoutMs, and the result arrives through
     * UniqueTokenRequestCallback.
     */
    public static void getUniqueUserTokenWithoutLogin(com.facebook.AccessToken accessToken, int offsetY, int timeout) {
        FacebookHelper.getUserInfoWithCallback(accessToken, offsetY, timeout, requestTimeoutMs, new UniqueTokenRequestCallback());
    }

    ///native回调接口

    public static native void nativeGetUserUniqueTokenCallback(boolean isSucc, String userTokenId, String appId, String userName, String userEmail, String msg);


    //邀请
    public static void inviteFriends(String friendId, String title, String[] recipientIds, int requestType) {
        // Below the API threshold the native callback receives isSucc false and "{}" as the
        // friends JSON.
        if (Build.VERSION.SDK_INT < FACEBOOK_MIN_SDK) {

            JSONObject jsonObjResult = new JSONObject();
            String str = "Error:ShareFacebook->getUserUniqueToken current sdk is:" + Build.VERSION.SDK_INT + ",lower than " + FACEBOOK_MIN_SDK + ",facebook is unusable!";
            Cocos2dxHelper.LogToEngine(str);

            nativeInviteFriendsCallback(false, jsonObjResult.toString(), str);
            return;
        }

        if (activity == null) {
            activity = Cocos2dxHelper.getActivity();
        }

        PluginWrapper.runOnMainThread(new GameRequestTask(requestType, friendId, title));
    }

    public static native void nativeInviteFriendsCallback(boolean isSucc, String friends, String msg);


    public static void sendGifts(String currentAccessToken, String message, String objectId, String data, String[] recipientIds) {

        if (Build.VERSION.SDK_INT < FACEBOOK_MIN_SDK) {

            JSONObject jsonObjResult = new JSONObject();
            String str = "Error:ShareFacebook->getUserUniqueToken current sdk is:" + Build.VERSION.SDK_INT + ",lower than " + FACEBOOK_MIN_SDK + ",facebook is unusable!";
            Cocos2dxHelper.LogToEngine(str);

            // As in inviteFriends, the failure hands native code "{}" as the first message string.
            nativeSendGiftsCallback(false, jsonObjResult.toString(), str);

            return;
        }

        if (activity == null) {
            activity = Cocos2dxHelper.getActivity();
        }

        PluginWrapper.runOnMainThread(new SendGiftsTask(objectId, currentAccessToken, message, data, recipientIds));

    }


    public static native void nativeSendGiftsCallback(boolean isSucc, String msg, String msg1);



    public static void acceptFacebookRequest(Intent intent) {
        if (Build.VERSION.SDK_INT < FACEBOOK_MIN_SDK) {
            String str = "Error:ShareFacebook->getUserUniqueToken current sdk is:" + Build.VERSION.SDK_INT + ",lower than " + FACEBOOK_MIN_SDK + ",facebook is unusable!";
            Cocos2dxHelper.LogToEngine(str);
            return;
        }


        // All ids go to native code in one call before any deletion starts; a null array skips
        // both steps.
        String[] requestIds = FacebookHelper.getRequestIds(intent);
        if (requestIds != null) {
            nativeAcceptFBRequestCallback(requestIds);

            // delete requests after job
            for (int i = 0; i < requestIds.length; i++) {
                // Each deletion runs asynchronously, and each DeleteRequestCallback is given its
                // own id.
                deleteRequest(requestIds[i]);
            }
        }


    }


    public static native void nativeAcceptFBRequestCallback(String[] requestIds);


    private static void deleteRequest(String requestId) {
        Cocos2dxHelper.LogToEngine("ShareFacebook-->deleteRequest:deleting requestId:" + requestId);

        if (Build.VERSION.SDK_INT < FACEBOOK_MIN_SDK) {
            String str = "Error:ShareFacebook->getUserUniqueToken current sdk is:" + Build.VERSION.SDK_INT + ",lower than " + FACEBOOK_MIN_SDK + ",facebook is unusable!";
            Cocos2dxHelper.LogToEngine(str);
            return;
        }

        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        // Without a logged-in token the request is only logged and is not deleted.
        if (currentAccessToken == null) {
            Cocos2dxHelper.LogToEngine("ShareFacebook-->deleteRequest:Error! accessToken is null,must login first");
            return;
        }

        FacebookHelper.deleteOpenGraphObject(currentAccessToken, requestId, requestTimeoutMs, new DeleteRequestCallback(requestId));
    }


    public static void requestFriends(int limit, int friendType, float offsetY, float timeout) {

        // Maps the caller's type to the helper's: 0 becomes 1 and any other value, e.g. 3, becomes
        // 2; the mapping runs before the API check, but the failure path does not use it.
        if (friendType == 0) {
            friendType = 1;
        } else {
            friendType = 2;
        }

        if (Build.VERSION.SDK_INT < FACEBOOK_MIN_SDK) {

            JSONArray jsonArray = new JSONArray();
            String str = "Error:ShareFacebook->requestFriends current sdk is:" + Build.VERSION.SDK_INT + ",lower than " + FACEBOOK_MIN_SDK + ",facebook is unusable!";
            Cocos2dxHelper.LogToEngine(str);

            // Below the threshold the native callback gets 1 and "[]" as the result list.
            nativeRequestFriendsCallback(1, jsonArray.toString(), str);
            return;
        }

        PluginWrapper.runOnMainThread(new RequestFriendsTask(limit, friendType, offsetY, timeout));

    }


    /**
     * Fetches with a token the caller already holds, passing requestTimeoutMs; the list arrives
     * through FriendsRequestCallback.
     */
    public static void requestFriendsWithoutLogin(AccessToken currentAccessToken, int limit, int friendType, int offsetY, int timeout) {
        FacebookHelper.fetchFriends(currentAccessToken, limit, friendType, offsetY, timeout, requestTimeoutMs, new FriendsRequestCallback());
    }


    public static native void nativeRequestFriendsCallback(int prepareReq, String result, String msg);


    @Override
    public void doMiscFunc(Hashtable<String, String> fn) {
        LogD("Facebook doMiscFunc invoked " + fn.toString());
        Hashtable<String, String> result = new Hashtable<String, String>();

        // When online, the empty table is handed to FacebookTask along with the request; when
        // offline, it carries only errorMsg and is sent with code 1.
        if (!DYUtility.isNetworkAvailable(activity)) {
            result.put("errorMsg", "Network error");
            miscResult(1, result);
        } else {
            PluginWrapper.runOnMainThread(new FacebookTask(this, fn, result));
        }
    }

    public static void miscResult(int ret, Hashtable<String, String> msg) {
        // Without an instance the result is only logged to the engine.
        if (instance == null) {
            Cocos2dxHelper.LogToEngine("ShareFacebook-->miscFuncResult:Error,mShareAdapter is null!");
        } else {
            ShareWrapper.sendMiscResult(instance, ret, msg);
            LogD("ShareWechat result : " + ret);
        }
    }


}
