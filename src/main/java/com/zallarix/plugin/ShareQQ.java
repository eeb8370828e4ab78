/*
 * Shares content to QQ or Qzone through the Tencent SDK and reports each outcome to native code.
 * configDeveloperInfo has to run first: it stores the app id and the scene, then marks the plugin
 * ready. share checks the network and that ready flag, keeps the params and queues a QqShareTask
 * on the main thread. doShare builds a Tencent client from the stored appId and hands a Bundle to
 * the SDK. SDK callbacks reach the static listener directly or through onActivityResult, and
 * shareResult sends them on with code 0 for success, 1 for failure and 2 for cancel.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evtevel.extend.DYUtility;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

public class ShareQQ implements InterfaceShare {
	public static final String KEY_APP_ID 				= "appId";
	public static final String KEY_PARAMS_BUNDLE 		= "params";
	public static final String KEY_SHARE_SCENE			= "shareScene";
	
	public static final String KEY_TITLE 				= "shareTitle";
	public static final String KEY_DESCRIPTION 			= "shareMsg";
	public static final String KEY_IMAGE_URL 			= "imageUrl";
	
	protected static boolean debugMode = false;
	public static final int SHARE_TO_QQ 	= 0;
	public static final int SHARE_TO_QZONE 	= 1;

	/**
	 * These are static and each constructor overwrites them, so every static callback reports
	 * through the most recently built ShareQQ.
	 */
	private static Activity activity = null;
	private static ShareQQ instance = null;
	private static QQShareListener listener = new QQShareListener();
	
	protected static void logError(String log, Exception e) {
		Log.e("ShareToQQ", log,e);
		e.printStackTrace();
	}
	
	public static void LogD(String msg) {
		if(debugMode){
			Log.d("ShareToQQ", msg);
		
		}
	}
	
	private String appId = "";
	int shareScene = SHARE_TO_QQ;
	private boolean initialized = false;

	Hashtable<String, String> params = null;

	public ShareQQ(Context context){
		this.activity = (Activity)context;
		
		instance = this;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo){
		LogD("configDeveloperInfo invoked " + devInfo.toString());
		
		try{
			appId = devInfo.get(KEY_APP_ID);
			// appId is already stored when parseInt throws on a missing or non-numeric scene. The
			// catch then logs the error, and on a first call initialized stays false, so share
			// answers "Initialize failed".
			shareScene = Integer.parseInt(devInfo.get(KEY_SHARE_SCENE));
			LogD("app id : " + appId );
			
			if(!initialized){
				initialized = true;
			}
		}catch (Exception e) {
			logError("Developer info is wrong!", e);
		}
	}
	
	@Override
	public void share(Hashtable<String, String> params){
		LogD("share invoked " + params.toString());
		
		this.params = params;
		// The network is checked before initialization, so an offline device reports "Network
		// error" even when the plugin is not configured.
		boolean isNetAvailable = DYUtility.isNetworkAvailable(activity);
		if(!isNetAvailable){
			shareResult(1, "Network error");
		}else if(!initialized){
			shareResult(1, "Initialize failed");
		}else{
			// The SDK call is deferred to the main thread, and its outcome arrives later through
			// the listener, not here.
			PluginWrapper.runOnMainThread(new QqShareTask(this));
		}
	}

	@Override
	public void setDebugMode(boolean debug){
		debugMode = debug;
	}

	@Override
	public String getSDKVersion() {
		return "2.9.4";
	}
	
	@Override
	public String getPluginVersion() {
		return "0.5.0";
	}
	
	/**
	 * This does nothing until some ShareQQ has been constructed, because the adapter passed to
	 * ShareWrapper comes from instance.
	 */
	public static void shareResult(int result, String msg){
		if(null != instance){
			ShareWrapper.sendShareResult(instance, result, msg);
			LogD("ShareToQQ result : " + result + " msg : " + msg);
		}
	}

	/**
	 * Only the two listed request codes are handed to the SDK, which decodes the result and calls
	 * the shared listener. Any other code is ignored.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// share request codes
		if (requestCode == 10103 || requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data, listener);
		}
	}
	
	final void doShare(Bundle params) {
            LogD("ShareQQ:start to share!");
            Cocos2dxHelper.nativeLogToEngine("ShareQQ:start to share");
            // A fresh Tencent client is created on each share with the appId current at that
            // moment.
            Tencent tencent = Tencent.createInstance(appId, activity);

            // Only SHARE_TO_QZONE selects Qzone. Any other scene, for example 0 or 5, goes to QQ.
            if (shareScene == SHARE_TO_QZONE) {
                tencent.shareToQzone(activity, params, listener);
            } else {
                tencent.shareToQQ(activity, params, listener);
            }
	}
        
	/**
	 * One static listener serves every share. Each callback first calls relaunchGameIfNeeded, and
	 * when that relaunches the game the result is dropped instead of reported.
	 */
	static class QQShareListener implements IUiListener {

            @Override
            public void onCancel() {
                if (!relaunchGameIfNeeded()) {
                    Cocos2dxHelper.nativeLogToEngine("ShareQQ:onCancel！");
                    shareResult(2, "Cancel");
                }
            }

            @Override
            public void onComplete(Object arg0) {
                if (!relaunchGameIfNeeded()) {
                    Cocos2dxHelper.nativeLogToEngine("ShareQQ:onComplete！");
                    shareResult(0, "share success");
                }
            }

            @Override
            public void onError(UiError arg0) {
                if (!relaunchGameIfNeeded()) {
                    Cocos2dxHelper.nativeLogToEngine("ShareQQ:onError！");
                    shareResult(1, "share failed:" + arg0.errorMessage);
                }
            }
        
            // Restarts the game activity when the plugin instance is gone
            public boolean relaunchGameIfNeeded() {
                boolean relaunch = false;
                if (null == ShareQQ.instance) {
                    Activity curActivity = Cocos2dxHelper.getActivity();

                    // The game activity class comes from sGameActivityFullName with slashes turned
                    // into dots, so "a/b/Game" becomes "a.b.Game". FLAG_ACTIVITY_NEW_TASK lets it
                    // be started from whatever activity is current.
                    Intent intent = new Intent().setClassName(curActivity, Cocos2dxHelper.sGameActivityFullName.replace("/", "."));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    curActivity.startActivity(intent);
                    relaunch = true;
                }
                return relaunch;
            }
        }
        
	/**
	 * Login, logout and misc calls run no code here and send no result back to native code.
	 */
	@Override
	public void login(Hashtable<String, String> loginInfo) {
		
	}

	@Override
	public void logout() {
        
	}

	@Override
	public void doMiscFunc(Hashtable<String, String> params) {
            
	}

}
