/*
 * Callback for a Facebook link share started by FacebookShareTask. Each outcome is logged to the
 * engine and mapped to ShareFacebook.shareResult: 0 for success, 1 with the SDK's localized
 * message for error, and 2 for cancel.
 */
package com.zallarix.plugin;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import org.evtevel.lib.Cocos2dxHelper;

class ShareLinkCallback implements FacebookCallback<Sharer.Result> {
	final FacebookShareTask owner;

	ShareLinkCallback(FacebookShareTask task) {
		this.owner = task;
	}

	public void onSuccess(Sharer.Result result) {
		handleResult(result);
	}

	public void onCancel() {
		Cocos2dxHelper.LogToEngine("Facebook shareLink onCancel!");
		ShareFacebook.shareResult(2, "Cancel");
	}

	public void onError(FacebookException error) {
		Cocos2dxHelper.LogToEngine("Facebook shareLink onError:" + error.getLocalizedMessage());
		ShareFacebook.shareResult(1, error.getLocalizedMessage());
	}

	public void handleResult(Sharer.Result result) {
		Cocos2dxHelper.LogToEngine("Facebook shareLink onSuccess!");
		ShareFacebook.shareResult(0, "share success!");
	}
}
