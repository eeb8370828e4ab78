package com.zallarix.plugin;

import java.util.Hashtable;

/**
 * 支付接口
 */
public interface InterfaceIAP {

	public static final int PluginType = 3;

	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	public void payForProduct(Hashtable<String, String> productInfo);
	public void setDebugMode(boolean debug);
	public String getSDKVersion();
	public String getPluginVersion();
	public void getOrderId(String extraInfo);

}
