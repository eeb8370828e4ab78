/*
 * Callback for a Facebook photo share started by FacebookShareTask. It logs each outcome to the
 * engine and reports shareResult code 0 for success, 1 carrying the localized error text, or 2 for
 * cancel.
 */
package com.zallarix.plugin;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import org.evtevel.lib.Cocos2dxHelper;

class SharePhotoCallback implements FacebookCallback<Sharer.Result> {
	final FacebookShareTask owner;

	SharePhotoCallback(FacebookShareTask task) {
		this.owner = task;
	}

	public void onSuccess(Sharer.Result result) {
		handleResult(result);
	}

	@Override
	public void onCancel() {
		Cocos2dxHelper.LogToEngine("Facebook sharePhoto onCancel!");
		ShareFacebook.shareResult(2, "Cancel");
	}

	@Override
	public void onError(FacebookException error) {
		Cocos2dxHelper.LogToEngine("Facebook sharePhoto onError:" + error.getLocalizedMessage());
		ShareFacebook.shareResult(1, error.getLocalizedMessage());
	}

	public void handleResult(Sharer.Result result) {
		Cocos2dxHelper.LogToEngine("Facebook sharePhoto onSuccess!");
		ShareFacebook.shareResult(0, "share success!");
	}
}
