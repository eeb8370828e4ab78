/*
 * Runnable that sets up Google sign-in for a ShareGoogle instance. It copies the "appId" entry
 * into the static APP_ID, but calls GpSignInHelper only on the first run. Plain init is used when
 * "loginType" is absent, and web init with an extra scope when it is "enableServerAccess".
 */
package com.zallarix.plugin;

import com.zallarix.gpsignin.GpSignInHelper;
import com.zallarix.gpsignin.GpSignLog;

import java.util.Hashtable;

class GoogleInitTask implements Runnable {
	final ShareGoogle shareGoogle;
	final Hashtable params;

	GoogleInitTask(ShareGoogle shareGoogle, Hashtable params) {
		this.shareGoogle = shareGoogle;
		this.params = params;
	}

	public void run() {
		try {
			ShareGoogle.APP_ID = (String) this.params.get("appId");
			if (!this.shareGoogle.initialized) {
				// The flag is set before the helper call, so after a failed init, or with any
				// other loginType value, later runs still skip setup.
				this.shareGoogle.initialized = true;
				GpSignLog.setEnabled(true);
				if (!this.params.containsKey("loginType")) {
					GpSignInHelper.init(ShareGoogle.activity, ShareGoogle.APP_ID);
				} else if (((String) this.params.get("loginType")).equals("enableServerAccess"))
					GpSignInHelper.initAsWeb(ShareGoogle.activity, ShareGoogle.APP_ID, "https://www.googleapis.com/auth/drive.appdata");
			}
		} catch (Exception e) {
			ShareGoogle.logError("Developer info is wrong!", e);
		}
	}
}
