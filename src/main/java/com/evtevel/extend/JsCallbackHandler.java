/*
 * Bridge handler that forwards each JavaScript request payload to native code as a string; it
 * never calls responseCallback, and data must be non-null.
 */
package com.evtevel.extend;

import android.util.Log;

import com.renletra.misc.WVJBWebViewClient;

import org.evtevel.lib.Cocos2dxHelper;

final class JsCallbackHandler implements WVJBWebViewClient.WVJBHandler {
	@Override
	public void request(Object data, WVJBWebViewClient.WVJBResponseCallback responseCallback) {
		Log.d("DYGameBoard", "js callback to android: ");
		
		Cocos2dxHelper.nativeSendToJsCallback(data.toString());
	}
}
