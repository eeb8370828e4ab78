/*
 * Sign-out callback that only logs: it writes a debug line through ShareGoogle, then sends the
 * engine a completed message or a failed message with the failure text.
 */
package com.zallarix.plugin;

import com.zallarix.gpsignin.GpSignInHelper;

import org.evtevel.lib.Cocos2dxHelper;

class GoogleLogoutCallback implements GpSignInHelper.SignOutCallback {
	final ShareGoogle shareGoogle;

	GoogleLogoutCallback(ShareGoogle shareGoogle) {
		this.shareGoogle = shareGoogle;
	}

	@Override
	public void onSuccess() {
		ShareGoogle.LogD("logout :211");
		Cocos2dxHelper.nativeLogToEngine("Login out completed\n");
	}

	@Override
	public void onFailure(String s) {
		ShareGoogle.LogD("logout :217");
		Cocos2dxHelper.nativeLogToEngine("Login out failed: " + s + "\n");
	}
}
