/*
 * User info listener that reports to nativeGetUserUniqueTokenCallback. On success it sends the
 * loaded user's id, name, email and picture URL with true and "Success!"; on failure it sends
 * false, empty fields, and the Graph error code and message.
 */
package com.zallarix.plugin;

import com.zallarix.facebook.UserInfo;
import com.zallarix.facebook.UserInfoListener;
import com.facebook.FacebookRequestError;

final class UniqueTokenRequestCallback implements UserInfoListener {
	@Override
	public void onUserInfoLoaded(String userId, UserInfo userInfo) {
		ShareFacebook.nativeGetUserUniqueTokenCallback(true, userId, userInfo.getName(), userInfo.getEmail(), userInfo.getPictureUrl(), "Success!");
	}

	@Override
	public void onUserInfoFailed(FacebookRequestError error) {
		ShareFacebook.nativeGetUserUniqueTokenCallback(false, "", "", "", "", "Error:code:" + error.getErrorCode() + ";msg:" + error.getErrorMessage());
	}
}
