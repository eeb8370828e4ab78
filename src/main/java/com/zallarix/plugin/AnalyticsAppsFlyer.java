/*
 * Adapts the AppsFlyer library to InterfaceAnalytics. The constructor stores the context as a
 * static Activity, registers this object as the static instance, and gets a library object from
 * com.appsflyer.j.c(). Configuration and event logging build task objects from this instance and
 * the given map, and pass them to PluginWrapper.runOnMainThread instead of doing the work inline.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Hashtable;

 public class AnalyticsAppsFlyer implements InterfaceAnalytics{
    // Fields
  
    com.appsflyer.h conversionListener;
    com.appsflyer.j appsFlyerLib;
    public String conversionId = "";
    static Activity activity = null;
    private static AnalyticsAppsFlyer instance = null;
    // Developer info keys
    private final String appIdKey = "AppId";
    private final String devKeyName ="devKey";
    private final String labelKey = "label";
    private final String valueKey = "value";
    private final String isRepeatableKey = "isRepeatable";
    private final int zeroValue = 0;
    private final int oneValue = 1;
    private static boolean debugEnabled = false;
    
    //Functions
    public AnalyticsAppsFlyer(Context context) {
    	// The cast throws ClassCastException for a Context that is not an Activity. The field is
    	// static and onActivityResult reads it, so the most recently constructed instance decides
    	// which activity is used.
    	activity = (Activity) context;
		conversionListener = null;
		instance = this;
		appsFlyerLib = com.appsflyer.j.c(); 
	}

	@Override
	public void configDeveloperInfo(final Hashtable<String, String> paramMap) {
		// Initialize only once
		if (conversionListener == null){
  			// The constructor leaves conversionListener null, so AppsFlyerInitTask is posted on
  			// every call made while the field is still null.
  			PluginWrapper.runOnMainThread(new AppsFlyerInitTask(this,paramMap));
		}
		
	}
	final com.appsflyer.p createListener() {
		return new AppsFlyerLogger(this);
	}
	
	@Override
	public void startSession() {
		
		if (activity == null){
			return ;
		}
		
	}

	@Override
	public void stopSession() {
		
		if (activity == null){
			return;
		}
		
	}

	@Override
	public void logEvent(String eventName, Hashtable<String, String> paramMap) {
		
		LogD("AnalyticsFirebase-->logEvent:paramMap:" + paramMap.toString());
		PluginWrapper.runOnMainThread(new AppsFlyerEventTask(this,paramMap,eventName));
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
	
	public static void LogD(String message) {
        if(debugEnabled){
            Log.d("AnalyticsFirebase", message);
        }
   }
	
	public static void LogE(String message, Exception e) {
		Log.e("AnalyticsFirebase", message, e);
		e.printStackTrace();
    }
	
	/**
	 * Acts only when requestCode is 1001 and resultCode is RESULT_OK. It reads the two purchase
	 * extras and passes them to com.appsflyer.j.c().a with the static activity and a map holding
	 * af_price. A null data intent with code 1001 throws NullPointerException.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data){      
        if (requestCode == 1001) {       
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");        
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");               
        if (resultCode == Activity.RESULT_OK) {                
                    HashMap<String, String> sRevenueMap = new HashMap<String, String>();                    
                    sRevenueMap.put("af_price", "9");                     
                    com.appsflyer.j.c().a(activity, "key", dataSignature, purchaseData, "3.00", "USD", sRevenueMap);               
            }       
        }   
    }
		
	
}
