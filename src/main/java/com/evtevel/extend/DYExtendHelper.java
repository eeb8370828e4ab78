/*
 * Static hub between the game activity and the plugins: lifecycle events are forwarded to the map
 * plugin, and thread hopping goes through Cocos2dxActivity. init stores the activity that
 * getContext returns and that repostSinaWeibo needs, so init must run before those calls.
 * getSpecificSDKVersion maps a few known names to the version strings of their libraries.
 */
package com.evtevel.extend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.plugin.DYGoogleMap;
import com.zallarix.pushservice.sdk.PushProxy;
import com.sina.weibo.sdk.openapi.MyWeiboOpenApi;

import org.evtevel.lib.Cocos2dxActivity;

import zxing.support.VersionInfo;

public class DYExtendHelper {
	/**
	 * Stays null until init is called, so repostSinaWeibo would throw if called before init.
	 */
	static Activity activity = null;
	public static MyWeiboOpenApi mMyWeiboOpenApi = null;
	 
	//--------------------------Activity相关--------------------------	
    public static void onCreate(final Bundle savedInstanceState) {
    }
    
    public static void onNewIntent(final Intent intent) {
    }

	public static void onPause() {
		DYGoogleMap.onPause();
	}
	
	public static void onResume() {
		DYGoogleMap.onResume();
	}
	
	public static void onDestroy() {
		DYGoogleMap.onDestroy();
	}
	
	public static void onSaveInstanceState(Bundle outState) {
		DYGoogleMap.onSaveInstanceState(outState);
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
    public static void init(Activity activity) {
    	DYExtendHelper.activity = activity;
    }
    
	public static Context getContext() {
		return activity;
	}
	//--------------------------Activity相关end--------------------------
    
    public static void runOnMainThread(Runnable action) {
    	Cocos2dxActivity.runOnMainThread(action);
    }
    
    public static void runOnGameThread(Runnable action) {
    	Cocos2dxActivity.runOnGameThread(action);
    }
    
	/**
	 * sdkName must be non-null; an unknown name, or a library that returns null, gives "".
	 */
	public static String getSpecificSDKVersion(String sdkName) {
    	String verStr = "";

    	if (sdkName.equals("remotePush"))
    	{
    		verStr = PushProxy.getVersion();
    	}		
    	else if (sdkName.equals("recordMicroVideo"))
    	{
    		verStr = "2.9";
    	}
    	else if (sdkName.equals("QRcode"))
    	{
    		verStr = VersionInfo.getVersion();
    	}

    	if (verStr == null)
    	{
    		verStr = "";
    	}
    	
    	return verStr;
    }

    public static void repostSinaWeibo(final String token, final String tencent, final String weiboId, final String content){
    	// The task takes its arguments in the order token, content, weiboId, tencent, which
    	// differs from this method's parameter order.
    	activity.runOnUiThread(new WeiboRepostTask(token,content,weiboId,tencent));
    	
    }
    
}
