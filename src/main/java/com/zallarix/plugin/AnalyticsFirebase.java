/*
 * Connects FirebaseAnalytics to InterfaceAnalytics. The constructor saves the context as a static
 * Activity and fetches the FirebaseAnalytics instance for it. configDeveloperInfo copies the appId
 * entry into conversionId. logEvent posts a FirebaseEventTask, built from this instance, the map
 * and the event name, to PluginWrapper.runOnMainThread. startSession and stopSession do nothing
 * beyond reporting a null activity to the engine log.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

public class AnalyticsFirebase implements InterfaceAnalytics{
	// Fields
	FirebaseAnalytics firebaseAnalytics;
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
    public AnalyticsFirebase(Context context) {
    	activity = (Activity) context;
    	firebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> paramMap) {
		LogD("initDeveloperInfo invoked " + paramMap.toString());
		try {
			// An absent appId key makes Hashtable.get return null, so conversionId becomes null
			// without entering the catch.
			conversionId = paramMap.get(appIdKey);
		} catch (Exception e) {
            LogE("Developer info is wrong!", e);
            Cocos2dxHelper.nativeLogToEngine("DY_AnalyticsFirebase:Developer info is wrong:"+ e.toString());
        }
	}

	@Override
	public void startSession() {
		
		if (activity == null){
			Cocos2dxHelper.nativeLogToEngine("AnalyticsFirebase-->startSession:mContext is null!");
			return ;
		}
		
	}

	@Override
	public void stopSession() {
		
		if (activity == null){
			Cocos2dxHelper.nativeLogToEngine("AnalyticsFirebase-->stopSession:mContext is null!");
			return;
		}
	}

	@Override
	public void logEvent(String eventName, Hashtable<String, String> paramMap) {
		
		LogD("AnalyticsFirebase-->logEvent:paramMap:" + paramMap.toString());
		// Unlike the session methods, logEvent does not check activity for null before posting the
		// task.
		PluginWrapper.runOnMainThread(new FirebaseEventTask(this,paramMap,eventName));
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
	 * Messages are written only after setDebugMode(true) has set the static flag shared by every
	 * instance.
	 */
	public static void LogD(String message) {
        if(debugEnabled){
            Log.d("AnalyticsFirebase", message);
        }
    }
	
	public static void LogE(String message, Exception e) {
        Log.e("AnalyticsFirebase", message, e);
        e.printStackTrace();
    }

}
