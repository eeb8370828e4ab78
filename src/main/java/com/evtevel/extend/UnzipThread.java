package com.evtevel.extend;

import com.renletra.misc.WVJBWebViewClient;

import org.json.JSONObject;

import org.evtevel.lib.Cocos2dxHelper;

/**
 * Carries the page's reply to a handler called by FriendsWebViewClient.sendToJs back to native
 * code, as JsCallbackHandler does for the game board.
 */
final class UnzipThread implements WVJBWebViewClient.WVJBResponseCallback {
	final JsCallbackTask task;

	UnzipThread(JsCallbackTask task) {
		this.task = task;
	}

	@Override
	public void callback(JSONObject data) {
		Cocos2dxHelper.nativeSendToJsCallback(data.toString());
	}
}
