/*
 * Runnable that calls ShareFacebook.getUniqueUserTokenWithoutLogin when a current, unexpired token
 * exists. Otherwise it logs in with email permission, and UniqueTokenLoginCallback resumes the
 * call with the same position.
 */
package com.zallarix.plugin;

import com.zallarix.facebook.FacebookHelper;
import com.facebook.AccessToken;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;

import org.evtevel.lib.Cocos2dxHelper;

final class UniqueTokenTask implements Runnable {
	final float posX;
	final float posY;

	UniqueTokenTask(float posX, float posY) {
		this.posX = posX;
		this.posY = posY;
	}

	public void run() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// The float position is truncated to int, so 12.7 becomes 12.
		if (accessToken != null && !accessToken.isExpired()) {
			ShareFacebook.getUniqueUserTokenWithoutLogin(accessToken, (int) this.posX, (int) this.posY);
		} else {
			if (ShareFacebook.activity == null)
				ShareFacebook.activity = Cocos2dxHelper.getActivity();
			if (ShareFacebook.mBehaviorType == 0)
				LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
			FacebookHelper.logInWithEmailPermission(ShareFacebook.activity, new UniqueTokenLoginCallback(this));
		}
	}
}
