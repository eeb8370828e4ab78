package com.zallarix.plugin;

import java.util.Hashtable;

/**
 * 分享、登录接口
 */
public interface InterfaceShare {

	public static final int PluginType = 4;

	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	public void share(Hashtable<String, String> shareInfo);
	public void setDebugMode(boolean debug);
	public String getSDKVersion();
	public String getPluginVersion();
	public void login(Hashtable<String, String> loginInfo);
	public void logout();
	public void doMiscFunc(Hashtable<String, String> funcInfo);

}
