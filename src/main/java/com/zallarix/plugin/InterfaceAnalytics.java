package com.zallarix.plugin;

import java.util.Hashtable;

/**
 * 统计接口
 */
public interface InterfaceAnalytics {

	public static final int PluginType = 2;

	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	public void startSession();
	public void stopSession();
	public void logEvent(String eventName, Hashtable<String, String> paramMap);
	public void setDebugMode(boolean debug);
	public String getSDKVersion();
	public String getPluginVersion();

}
