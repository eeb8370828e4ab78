/*
 * Login callback used by RequestFriendsTask when no valid token exists. On success it makes the
 * new token current, saves it, and resumes the friends request with the task's offset, limit and
 * image size. On error or cancel it reports code 1 with an empty JSON array "[]".
 */
package com.zallarix.plugin;

import com.zallarix.facebook.FacebookHelper;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import org.json.JSONArray;

class RequestFriendsCallback implements FacebookCallback<LoginResult> {
	final RequestFriendsTask owner;

	RequestFriendsCallback(RequestFriendsTask task) {
		this.owner = task;
	}

	public void onSuccess(LoginResult result) {
		handleLoginSuccess(result);
	}

	public void handleLoginSuccess(LoginResult result) {
		AccessToken accessToken = result.getAccessToken();
		AccessToken.setCurrentAccessToken(accessToken);
		FacebookHelper.saveToken(accessToken);
		// Width and height are truncated to int, so 99.9 becomes 99.
		ShareFacebook.requestFriendsWithoutLogin(accessToken, this.owner.offset, this.owner.limit, (int) this.owner.imageWidth,
				(int) this.owner.imageHeight);
	}

	public void onError(FacebookException e) {
		ShareFacebook.nativeRequestFriendsCallback(1, new JSONArray().toString(), "login Error-->errorMsg:" + e.getMessage());
	}

	public void onCancel() {
		ShareFacebook.nativeRequestFriendsCallback(1, new JSONArray().toString(), "login Error-->cancel");
	}
}
