/*
 * Fetches the device advertising ID on the thread that runs it and reports the ID, or a failure
 * message, to the native engine through nativeGetAdvertisingIdCallback.
 */
package com.zallarix.plugin;

import org.evtevel.lib.Cocos2dxHelper;

final class AdvertisingIdFetcher implements Runnable {

	@Override
	public void run() {
		String result;
		try {
			result = AdvertisingIdReader.getAdvertisingIdInfo(Cocos2dxHelper.getActivity()).getId();
		} catch (Exception e) {
			e.printStackTrace();
			Cocos2dxHelper.nativeGetAdvertisingIdCallback(false, "error:" + e.getMessage());
			return;
		} catch (Throwable t) {
			Cocos2dxHelper.nativeGetAdvertisingIdCallback(false, "");
			throw t;
		}
		Cocos2dxHelper.nativeGetAdvertisingIdCallback(true, result);
	}
}
