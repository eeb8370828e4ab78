/*
 * Sign-in callback that writes the outcome into the login task's params table. It then passes that
 * same table to ShareGoogle.loginResult, with code 0 on success, 1 on error and 2 on cancel.
 */
package com.zallarix.plugin;

import com.zallarix.gpsignin.GoogleAccount;
import com.zallarix.gpsignin.GpSignInHelper;

class GoogleLoginCallback implements GpSignInHelper.SignInCallback {
	final GoogleLoginTask owner;

	GoogleLoginCallback(GoogleLoginTask task) {
		this.owner = task;
	}

	@Override
	public void onSuccess(GoogleAccount account) {
		// Each account field is copied only when non-null, because Hashtable rejects null values;
		// an absent field simply means a missing key.
		if (account.id != null) {
			this.owner.params.put("userId", account.id);
		}
		if (account.givenName != null) {
			this.owner.params.put("giveName", account.givenName);
		}
		if (account.displayName != null) {
			this.owner.params.put("fullName", account.displayName);
		}
		if (account.familyName != null) {
			this.owner.params.put("familyName", account.familyName);
		}
		if (account.email != null) {
			this.owner.params.put("email", account.email);
		}
		if (account.photoUrl != null) {
			this.owner.params.put("imageURL", account.photoUrl.toString());
		}
		if (account.idToken != null) {
			this.owner.params.put("idToken", account.idToken);
		}
		if (account.serverAuthCode != null) {
			this.owner.params.put("AuthCode", account.serverAuthCode);
		}

		ShareGoogle.loginResult(0, this.owner.params);
	}

	@Override
	public void onError(int i, String s) {
		// The error code is stored as its decimal string, for example 12 becomes "12", under the
		// key "error code".
		this.owner.params.put("error code", i + "");
		this.owner.params.put("errorMsg", s);

		ShareGoogle.loginResult(1, this.owner.params);
	}

	@Override
	public void onCancel() {
		this.owner.params.put("errorMsg", "Login cancel");
		ShareGoogle.loginResult(2, this.owner.params);
	}
}
