/*
 * Runnable that fetches a page of Facebook friends. With a current, unexpired access token it asks
 * ShareFacebook directly; otherwise it logs in first and lets RequestFriendsCallback retry with
 * the same parameters.
 */
package com.zallarix.plugin;

import com.zallarix.facebook.FacebookHelper;
import com.facebook.AccessToken;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;

import org.evtevel.lib.Cocos2dxHelper;

final class RequestFriendsTask implements Runnable {
	final int offset;
	final int limit;
	final float imageWidth;
	final float imageHeight;

	RequestFriendsTask(int offset, int limit, float imageWidth,
			float imageHeight) {
		this.offset = offset;
		this.limit = limit;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	public void run() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && !accessToken.isExpired())
			ShareFacebook.requestFriendsWithoutLogin(accessToken, this.offset,
					this.limit, (int) this.imageWidth,
					(int) this.imageHeight);
		else {
			// Falls back to the engine's activity when ShareFacebook has none yet, so the login
			// has an activity to start from; mBehaviorType 0 forces web-only login.
			if (ShareFacebook.activity == null)
				ShareFacebook.activity = Cocos2dxHelper.getActivity();
			if (ShareFacebook.mBehaviorType == 0)
				LoginManager.getInstance().setLoginBehavior(
						LoginBehavior.WEB_ONLY);
			FacebookHelper.logInWithEmailPermission(ShareFacebook.activity,
					new RequestFriendsCallback(this));
		}
	}
}
