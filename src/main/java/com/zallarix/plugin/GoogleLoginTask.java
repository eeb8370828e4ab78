/*
 * Runnable that starts Google sign-in on ShareGoogle's activity; GoogleLoginCallback fills this
 * task's params table with the outcome.
 */
package com.zallarix.plugin;

import com.zallarix.gpsignin.GpSignInHelper;

import java.util.Hashtable;

class GoogleLoginTask implements Runnable {
	final ShareGoogle shareGoogle;
	final Hashtable params;

	GoogleLoginTask(ShareGoogle shareGoogle, Hashtable params) {
		this.shareGoogle = shareGoogle;
		this.params = params;
	}

	public void run() {
		GpSignInHelper.signIn(ShareGoogle.activity, new GoogleLoginCallback(this));
	}
}
