/*
 * Contract for ad plugins: configuration, showing and hiding ads, a points balance, debug mode and
 * version info. PluginType marks the kind with the value 1.
 */
package com.zallarix.plugin;

import java.util.Hashtable;

/**
 * 广告接口
 */
public interface InterfaceAds {

	public static final int PluginType = 1;
	
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	public void showAds(Hashtable<String, String> adInfo, int position);
	public void spendPoints(int points);
	public void queryPoints();
	public void hideAds(Hashtable<String, String> adInfo);
	public void setDebugMode(boolean debug);
	public String getSDKVersion();
	public String getPluginVersion();
	
}
