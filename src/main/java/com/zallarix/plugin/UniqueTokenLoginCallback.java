/*
 * Login callback used by UniqueTokenTask when no valid token exists. On success it makes the new
 * token current, saves it, and retries the lookup with the task's position truncated to int. On
 * error or cancel it reports false with four empty strings and a message through
 * nativeGetUserUniqueTokenCallback.
 */
package com.zallarix.plugin;

import com.zallarix.facebook.FacebookHelper;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class UniqueTokenLoginCallback implements FacebookCallback<LoginResult> {
	final UniqueTokenTask owner;

	UniqueTokenLoginCallback(UniqueTokenTask task) {
		this.owner = task;
	}

	public void onSuccess(LoginResult result) {
		handleLogin(result);
	}

	public void handleLogin(LoginResult result) {
		AccessToken accessToken = result.getAccessToken();
		AccessToken.setCurrentAccessToken(accessToken);
		FacebookHelper.saveToken(accessToken);
		ShareFacebook.getUniqueUserTokenWithoutLogin(accessToken, (int) this.owner.posX, (int) this.owner.posY);
	}

	public void onError(FacebookException error) {
		ShareFacebook.nativeGetUserUniqueTokenCallback(false, "", "", "", "", "login failed:" + error.getLocalizedMessage());
	}

	public void onCancel() {
		ShareFacebook.nativeGetUserUniqueTokenCallback(false, "", "", "", "", "login Cancel!");
	}
}
