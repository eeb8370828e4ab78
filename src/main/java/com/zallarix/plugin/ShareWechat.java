/*
 * Connects the game to the WeChat SDK for sharing, login and misc calls, sending each result to
 * native code through ShareWrapper. configDeveloperInfo stores APP_ID in a static field and the
 * scene on the latest instance. Its first call marks the plugin ready and queues
 * WechatRegisterTask2 on the main thread. share and login check the network and that ready flag,
 * while doMiscFunc checks only the network. Each then queues its own task on the main thread.
 * Those tasks report through the static shareResult, loginResult and miscResult methods, which
 * rely on the static instance that every constructor replaces.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evtevel.extend.DYUtility;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

public class ShareWechat implements InterfaceShare {

	public static final String KEY_APP_ID 		= "appId";
	public static final String KEY_SHARE_SCENE  = "shareScene";
	public static final String KEY_LANG 		= "lang";
	public static final String KEY_COUNTRY 		= "country";
	public static final String KEY_SCOPE 		= "scope";
	public static final String KEY_STATE 		= "state";
	public static final String KEY_CODE 		= "code";

	//timeline is supported since 0x21020001
	public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	static Activity activity = null;
	private static ShareWechat instance = null;
	protected static boolean debugMode = false;
	protected static void logError(String log, Exception e) {
		Log.e("ShareWechat", log,e);
		e.printStackTrace();
	}

	public static void LogD(String msg) {
		if(debugMode){
			Log.d("ShareWechat", msg);
		
		}
	}

	public static String APP_ID = "";

	public static IWXAPI mWxApi =  null;

	int shareScene = 0;

	private boolean initialized = false;
	Hashtable<String, String> params = null;

	public ShareWechat(Context context){
		activity = (Activity)context;

		// instance is static, so this assignment makes the newest ShareWechat the target of every
		// static result method.
		this.instance = this;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo){
		LogD("configDeveloperInfo invoked " + devInfo.toString());

		try{
			APP_ID = devInfo.get(KEY_APP_ID);
			String shareScene = devInfo.get(KEY_SHARE_SCENE);

			// The scene is reset to 0 before parsing, so only an exact "1" selects scene 1. A
			// missing key, "2" or "abc" all leave 0. The local shareScene string shadows the
			// field, which is why the field is written through instance.
			instance.shareScene = 0;
			if (null != shareScene) {
				try {
					int scene = Integer.parseInt(shareScene);
					if (1 == scene) {
						instance.shareScene = 1;
					}
				} catch (Exception e) {
					instance.shareScene = 0;
				}
			}

			LogD("app id : " + APP_ID );

			// The register task is queued only on the first call. Later calls still update APP_ID
			// and the scene but do not register again.
			if(!initialized){
				initialized = true;

				PluginWrapper.runOnMainThread(new WechatRegisterTask2(this));
			}
		}catch (Exception e) {
			logError("Developer info is wrong!", e);
		}
	}

	@Override
	public void share(Hashtable<String, String> params){
		LogD("share invoked " + params.toString());
		
		this.params = params;
		boolean isNetAvailable = DYUtility.isNetworkAvailable(activity);
		if(!isNetAvailable){
			shareResult(1, "Network error");
		}else if(!initialized){
			shareResult(1, "Initialize failed");
		}else{
			PluginWrapper.runOnMainThread(new WechatShareTask(this));
		}
	}

	@Override
	public void setDebugMode(boolean mode){
		debugMode = mode;
	}

	@Override
	public String getSDKVersion() {
		return "5.1.4";
	}

	/**
	 * Appends the current time in milliseconds to type. For example, "img" at time 12345 gives
	 * "img12345", and a null type gives just "12345".
	 */
	public static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	public static void shareResult(int result, String msg){
		if(null != instance){
			ShareWrapper.sendShareResult(instance, result, msg);

			LogD("ShareWechat result : " + result + " msg : " + msg);
		}
	}

	@Override
	public String getPluginVersion() {
		return "5.1.4";
	}

	@Override
	public void login(Hashtable<String, String> loginInfo) {
		LogD("Wechat login invoked " + loginInfo.toString());
		
		// The same result table is handed to the task for it to fill, so early failures and task
		// results use one map shape.
		Hashtable<String, String> result = new Hashtable<String, String>();
		boolean isNetAvailable = DYUtility.isNetworkAvailable(activity);
		if(!isNetAvailable){
			result.put("errorMsg", "Network error");
			loginResult(1, result);
		}else if(!initialized){
			result.put("errorMsg", "Initialize failed");
			loginResult(1, result);
		}else{

			PluginWrapper.runOnMainThread(new WechatLoginTask(this, result, loginInfo));
		}
	}

	/**
	 * Without an instance the result cannot be routed to native code, so only an engine log line
	 * is written.
	 */
	public static void loginResult(int result, Hashtable<String, String> ret){
		if (null == instance) {
			Cocos2dxHelper.LogToEngine("ShareWeChat-->loginResult:Error,mShareAdapter is null!");
		} else {
			ShareWrapper.sendLoginResult(instance, result, ret);
			LogD("ShareWechat result : " + result);
		}
	}

	public static void miscResult(final int result, final Hashtable<String, String> ret) {
		if (null != instance) {
			ShareWrapper.sendMiscResult(instance, result, ret);
			LogD("ShareWechat result : " + result);
		}
	}

	@Override
	public void logout() {
		
	}

	@Override
	public void doMiscFunc(Hashtable<String, String> params) {
		LogD("Wechat doMiscFunc invoked " + params.toString());
		Hashtable<String, String> ret = new Hashtable<String, String>();
		// Unlike share and login, this does not require configDeveloperInfo to have run.
		if (!DYUtility.isNetworkAvailable(activity)) {
			ret.put("errorMsg", "Network error");
			miscResult(1, ret);
		} else {
			PluginWrapper.runOnMainThread(new WechatMiscTask(this, ret, params));
		}
	}

}
