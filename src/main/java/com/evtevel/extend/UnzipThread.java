package com.evtevel.extend;

import com.zallarix.lib.showlargeimage.WVJBWebViewClient;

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
	public void callback(Object data) {
		Cocos2dxHelper.nativeSendToJsCallback(data.toString());
	}
}
