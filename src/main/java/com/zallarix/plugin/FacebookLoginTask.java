/*
 * Runnable that starts a Facebook login with email permission on ShareFacebook's activity, forcing
 * web-only login when mBehaviorType is 0; the result goes to a FacebookLoginCallback.
 */
package com.zallarix.plugin;

import com.zallarix.facebook.FacebookHelper;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;

class FacebookLoginTask implements Runnable {
	final ShareFacebook shareFacebook;

	FacebookLoginTask(ShareFacebook shareFacebook) {
		this.shareFacebook = shareFacebook;
	}

	public void run() {
		if (ShareFacebook.mBehaviorType == 0)
			LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
		FacebookHelper.logInWithEmailPermission(ShareFacebook.activity, new FacebookLoginCallback(this));
	}
}
