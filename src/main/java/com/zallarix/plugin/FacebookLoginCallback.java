/*
 * Facebook login callback created by FacebookLoginTask. Every outcome puts a "userId" and an
 * "errorMsg" into resultMap and ends in ShareFacebook.loginResult, with code 0 for success, 1 for
 * error and 2 for cancel. On success the access token is first saved through FacebookHelper.
 */
package com.zallarix.plugin;

import com.zallarix.facebook.FacebookHelper;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
	final FacebookLoginTask owner;
	/**
	 * One map per callback instance, so a later outcome on the same instance overwrites the same
	 * two keys.
	 */
	Hashtable<String, String> resultMap;

	FacebookLoginCallback(FacebookLoginTask task) {
		this.owner = task;
		resultMap = new Hashtable<String, String>();
	}

	public void onSuccess(LoginResult result) {
		handleLoginSuccess(result);
	}

	public void onError(FacebookException error) {
		Cocos2dxHelper.LogToEngine("login error:" + error.getLocalizedMessage());
		resultMap.put("userId", "");
		resultMap.put("errorMsg", "login failed:" + error.getLocalizedMessage());

		ShareFacebook.loginResult(1, resultMap);
	}

	public void onCancel() {
		Cocos2dxHelper.LogToEngine("login cancel!");
		resultMap.put("userId", "");
		resultMap.put("errorMsg", "Cancel");

		ShareFacebook.loginResult(2, resultMap);
	}

	public void handleLoginSuccess(LoginResult result) {
		Cocos2dxHelper.LogToEngine("login success");
		AccessToken accessToken = result.getAccessToken();
		FacebookHelper.saveToken(accessToken);

		// 获取用户ID
		String userID = accessToken.getUserId();
		// A missing user id is sent as an empty string, so the engine still gets success code 0,
		// just with an empty userId.
		if (userID == null) {
			Cocos2dxHelper.LogToEngine("facebook login execption:success but userId is null");
			userID = "";
		}
		resultMap.put("userId", userID);
		resultMap.put("errorMsg", "Success");

		ShareFacebook.loginResult(0, resultMap);
	}
}
