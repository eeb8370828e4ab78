/*
 * Funnels plugin results to native code. Each notify method wraps its arguments in a task posted
 * to the game thread, next to the native nativeOnPayResult and nativeOnGetOrderIdResult declared
 * here.
 */
package com.zallarix.plugin;

public class IAPWrapper {

	static native void nativeOnPayResult(String pluginName, int ret, String msg);
	static native void nativeOnGetOrderIdResult(String pluginName, boolean res, String msg);

	public static void notifyPayResult(InterfaceIAP plugin, final int resultCode,
			final String msg) {
		PluginWrapper.runOnGameThread(new OnPayResultTask(plugin, resultCode, msg));
	}

	public static void notifyOrderIdResult(InterfaceIAP plugin, boolean res,String orderId) {
		PluginWrapper.runOnGameThread(new OnGetOrderIdResultTask(plugin, res, orderId));
	}

}
