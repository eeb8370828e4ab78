/*
 * Sends share, login and misc results from any InterfaceShare adapter to native callbacks. The
 * adapter is identified by its class name in slash form, and all three send methods convert it the
 * same way.
 */
package com.zallarix.plugin;

import java.util.Hashtable;

public class ShareWrapper {
	/**
	 * These must be implemented by the loaded native library. Otherwise the first send fails with
	 * UnsatisfiedLinkError.
	 */
	private static native void nativeOnShareResult(final String pluginName, int retResult, String errMsg);
	private static native void nativeOnLoginResult(final String pluginName, int retResult, Hashtable<String, String> retValue);
	private static native void nativeOnMiscResult(final String pluginName, int result, Hashtable<String, String> retValue);

	public static void sendShareResult(final InterfaceShare adapter, final int retResult, final String errMsg) {
		String shrdAddr = adapter.getClass().getName();
		// Converts the dotted class name to slash form, so com.zallarix.plugin.ShareQQ becomes
		// com/zallarix/plugin/ShareQQ. adapter must not be null.
		nativeOnShareResult(shrdAddr.replace('.', '/'), retResult, errMsg);
	}

	public static void sendLoginResult(final InterfaceShare adapter, final int retResult, Hashtable<String, String> retValue) {
		String shrdAddr = adapter.getClass().getName();
		// adapter must be non-null here too. retValue is handed to native code unchanged.
		nativeOnLoginResult(shrdAddr.replace('.', '/'), retResult, retValue);
	}

	public static void sendMiscResult(final InterfaceShare adapter, final int retResult, Hashtable<String, String> retValue) {
		String shrAddr = adapter.getClass().getName();
		nativeOnMiscResult(shrAddr.replace('.', '/'), retResult, retValue);
	}
}
