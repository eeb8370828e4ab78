/*
 * Connects the game to the ZhanMeng auth SDK for sharing and login, sending results to native code
 * through ShareWrapper. configDeveloperInfo, and also login, set the static GAME_ID, where -1
 * means it was unset or failed to parse. The first share creates and registers the static ZmApi
 * with the GAME_ID current at that moment. share and login run their checks and then queue
 * ZhanMengShareTask or ZhanMengAuthTask on the main thread. Logout and misc calls run no code.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Collection;
import java.util.Hashtable;

import com.zallarix.zm.authsdk.config.SdkConfig;
import com.zallarix.zm.authsdk.openapi.ZmApi;
import com.zallarix.zm.authsdk.openapi.ZMAPIFactory;
import com.evtevel.extend.DYUtility;
import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class ShareZhanMeng implements InterfaceShare {
	public static final String KEY_GAME_ID = "gameid";
	
	static Activity activity = null;
	private static ShareZhanMeng instance = null;
	protected static boolean debugMode = false;
	
	public static void LogD(String msg) {
		if(debugMode){
			Log.d("ShareZhanMeng", msg);
		}
	}

	public static int GAME_ID = -1;
	public static ZmApi mZmApi = null;

	public ShareZhanMeng(Context context){
		activity = (Activity)context;
		
		instance = this;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo){
		LogD("configDeveloperInfo invoked " + devInfo.toString());
		// A missing key leaves GAME_ID unchanged, and a non-numeric value resets it to -1.
		String gameidString = devInfo.get(KEY_GAME_ID);
		if(null != gameidString) {
			try {
				GAME_ID = Integer.parseInt(gameidString);
			} catch (Exception e) {
				GAME_ID = -1;
			}
		}
	}

	@Override
	public void share(Hashtable<String, String> params){
		LogD("share invoked " + params.toString());
		
		boolean isNetAvailable = DYUtility.isNetworkAvailable(activity);
		if(!isNetAvailable){
			shareResult(1, "Network error");
		}else {
			// The API object is created once. A later change to GAME_ID does not recreate or
			// re-register it.
			if (null == ShareZhanMeng.mZmApi) {
				ShareZhanMeng.mZmApi = ZMAPIFactory.createZMAPI(activity, GAME_ID);
				ShareZhanMeng.mZmApi.registerApp(GAME_ID);
			}

			// An SDK that is not installed, or one below SdkConfig.MIN_API_VERSION, ends the share
			// with code 1 and no task.
			if (!ShareZhanMeng.mZmApi.isInstalled()) {
				shareResult(1, "Not installed");
			} else {
				boolean bSupport = ShareZhanMeng.mZmApi.getApiVersion() >=  SdkConfig.MIN_API_VERSION;
				if (!bSupport) {
					shareResult(1, "Not SupportAPI!");
				} else {
					PluginWrapper.runOnMainThread(new ZhanMengShareTask(this, params));
				}
			}
		}
	}

	@Override
	public void setDebugMode(boolean mode){
		ShareZhanMeng.debugMode = mode;
	}

	@Override
	public String getSDKVersion() {
		return ""+SdkConfig.SDK_VERSION;
	}
	
	@Override
	public String getPluginVersion() {
		return "0.5.0";
	}

	public static void shareResult(int result, String msg){
		if(null != instance){
			ShareWrapper.sendShareResult(instance, result, msg);
			LogD("ShareWechat result : " + result + " msg : " + msg);
		}
	}
	
	public static void loginResult(final int result,Hashtable<String, String> retValue) {
		LogD("ShareZhanMeng login result : " + result);
		if (null != instance) {
			ShareWrapper.sendLoginResult(instance, result, retValue);
		}
	}
	
	public static void miscResult(int result, Hashtable<String, String> retValue) {
	}

	@Override
	public void login(Hashtable<String, String> params) {
		LogD("ZhanMeng login invoked " + params.toString());

		Hashtable<String,String> retValue = new Hashtable<String,String>();
		boolean isNetAvailable = DYUtility.isNetworkAvailable(activity);
		if(!isNetAvailable){
			retValue.put("errorMsg", "Network error");
			loginResult(1, retValue);
		}else{
			// A gameid in the login params overrides the configured GAME_ID for all later calls.
			String gameidString = params.get(KEY_GAME_ID);
			if(null != gameidString) {
				try {
					GAME_ID = Integer.parseInt(gameidString);
				} catch (Exception e) {
					GAME_ID = -1;
				}
			}
			
			if (GAME_ID == -1) {
				retValue.put("errorMsg", "params Error!");
				loginResult(1,retValue);
			} else {
				// This removes the key from the caller's own table. Every remaining entry becomes
				// a JSON field: {gameid:"7", token:"abc"} sets GAME_ID to 7 and sends
				// {"token":"abc"}.
				params.remove(KEY_GAME_ID);

				JSONObject jsonObject = new JSONObject();
				try {
					Collection<String> kset = params.keySet();
					for (String key : kset) {
						jsonObject.put(key, params.get(key));
					}
				} catch(Exception e) {
					Cocos2dxHelper.nativeLogToEngine("Exception->ShareZhanMeng Login:"+e.getMessage());
					retValue.put("errorMsg", e.getMessage());
					loginResult(1,retValue);
					return ;
				}
				
				final String fstring = jsonObject.toString();
				PluginWrapper.runOnMainThread(new ZhanMengAuthTask(this, retValue, fstring));
			}
		}
	}

	@Override
	public void logout() {
	}

	@Override
	public void doMiscFunc(Hashtable<String, String> params) {
		
	}

}
