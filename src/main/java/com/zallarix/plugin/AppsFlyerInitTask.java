/*
 * Runnable that feeds a parameter table into the owning AnalyticsAppsFlyer. It stores the "devKey"
 * entry as conversionId and creates the conversion listener, then passes both to the appsFlyerLib
 * calls that follow. Those calls read the two fields, so both assignments must come first.
 */
package com.zallarix.plugin;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

class AppsFlyerInitTask implements Runnable {
	final AnalyticsAppsFlyer appsFlyer;
	final Hashtable params;

	AppsFlyerInitTask(AnalyticsAppsFlyer appsFlyer, Hashtable params) {
		this.appsFlyer = appsFlyer;
		this.params = params;
	}

	public void run() {
		try {
			appsFlyer.conversionId = (String) this.params.get("devKey");
			appsFlyer.conversionListener = new AppsFlyerCallback(this);
			appsFlyer.appsFlyerLib.a(appsFlyer.conversionId, appsFlyer.conversionListener, AnalyticsAppsFlyer.activity);
			appsFlyer.appsFlyerLib.a(AnalyticsAppsFlyer.activity.getApplication(), appsFlyer.conversionId, appsFlyer.createListener());
			appsFlyer.appsFlyerLib.a(AnalyticsAppsFlyer.activity);
		} catch (Exception e) {
			// A non-String devKey or a failure in any of the library calls ends up here and is
			// only logged, to logcat and to the engine.
			AnalyticsAppsFlyer.LogE("Developer info is wrong!", e);
			Cocos2dxHelper.nativeLogToEngine("DY_AnalyticsFirebase:Developer info is wrong:" + e.toString());
		}
	}
}
