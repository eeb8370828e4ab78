/*
 * Runnable that opens a Facebook game request dialog with the given message and title, reporting
 * through GameRequestCallback.
 */
package com.zallarix.plugin;

import com.zallarix.facebook.FacebookHelper;
import com.facebook.share.model.GameRequestContent;

final class GameRequestTask implements Runnable {
	final int filterType;
	final String message;
	final String title;

	GameRequestTask(int filterType, String message, String title) {
		this.filterType = filterType;
		this.message = message;
		this.title = title;
	}

	public void run() {
		GameRequestContent.Filters filter = null;
		// A filterType of 1 limits recipients to app users and 2 to non-users; any other value
		// passes a null filter.
		if (this.filterType == 1) {
			filter = GameRequestContent.Filters.APP_USERS;
		} else if (this.filterType == 2) {
			filter = GameRequestContent.Filters.APP_NON_USERS;
		}
		FacebookHelper.sendGameRequest(ShareFacebook.activity, this.message, this.title, filter, new GameRequestCallback(this));
	}
}
