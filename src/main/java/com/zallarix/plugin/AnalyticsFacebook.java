/*
 * Wraps the Facebook AppEventsLogger behind InterfaceAnalytics. The constructor saves the context
 * as a static Activity and creates the logger for it. configDeveloperInfo copies the appId entry
 * into conversionId. startSession, stopSession and logEvent each write a message to the engine log
 * and return when activity is null. Otherwise they post FacebookActivateTask,
 * FacebookDeactivateTask or FacebookEventTask, each built with this instance, to
 * PluginWrapper.runOnMainThread.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

public class AnalyticsFacebook implements InterfaceAnalytics{
	// Fields
	AppEventsLogger eventLogger;
    public String conversionId = "";
    static Activity activity = null;

    // Developer info keys
    private final String appIdKey = "appId";
    private final String labelKey = "label";
    private final String valueKey = "value";
    private final String isRepeatableKey = "isRepeatable";
    private final int zeroValue = 0;
    private final int oneValue = 1;
    private static boolean debugEnabled = false;
    
    //Functions
    public AnalyticsFacebook(Context context) {
    	activity = (Activity)context;
    	eventLogger = AppEventsLogger.newLogger(activity);
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> paramMap) {
		LogD("initDeveloperInfo invoked " + paramMap.toString());
		try {
			// Hashtable.get returns null for an absent appId key, so conversionId becomes null and
			// the catch is not reached.
			conversionId = paramMap.get(appIdKey);
		} catch (Exception e) {
            LogE("Developer info is wrong!", e);
            Cocos2dxHelper.nativeLogToEngine("DY_AnalyticsFacebook:Developer info is wrong:"+ e.toString());
        }
	}

	@Override
	public void startSession() {
		
		if (activity == null){
			Cocos2dxHelper.nativeLogToEngine("AnalyticsFacebook-->startSession:mContext is null!");
			return ;
		}
		PluginWrapper.runOnMainThread(new FacebookActivateTask(this));
	}

	@Override
	public void stopSession() {
		
		if (activity == null){
			Cocos2dxHelper.nativeLogToEngine("AnalyticsFacebook-->stopSession:mContext is null!");
			return;
		}
		PluginWrapper.runOnMainThread(new FacebookDeactivateTask(this));
	}

	@Override
	public void logEvent(String eventName, Hashtable<String, String> paramMap) {
		// paramMap.toString() runs before the activity check, so a null map throws
		// NullPointerException even when debug output is off.
		LogD("AnalyticsFacebook-->logEvent:paramMap:" + paramMap.toString());
		if (activity == null){
			Cocos2dxHelper.nativeLogToEngine("AnalyticsFacebook-->logEvent:mContext is null!");
			return;
		}
		PluginWrapper.runOnMainThread(new FacebookEventTask(this,eventName,paramMap));
	}
	
	@Override
	public void setDebugMode(boolean debugMode) {
		debugEnabled = debugMode;
	}

	@Override
	public String getSDKVersion() {
		return "";
	}

	@Override
	public String getPluginVersion() {
		return "";
	}
	
	/**
	 * debugEnabled is static, so setDebugMode on any instance turns debug output on or off for all
	 * of them. LogE writes its message whatever the flag is.
	 */
	public static void LogD(String message) {
        if(debugEnabled){
            Log.d("AnalyticsFacebook", message);
        }
    }
	
	public static void LogE(String message, Exception e) {
        Log.e("AnalyticsFacebook", message, e);
        e.printStackTrace();
    }
	
}
