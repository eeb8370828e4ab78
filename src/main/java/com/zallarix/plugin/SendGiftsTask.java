package com.zallarix.plugin;

import com.zallarix.facebook.FacebookHelper;

import java.util.Arrays;

final class SendGiftsTask implements Runnable {
	final String objectId;
	final String title;
	final String message;
	final String data;
	final String[] recipientIds;

	SendGiftsTask(String objectId, String title, String message, String data, String[] recipientIds) {
		this.objectId = objectId;
		this.title = title;
		this.message = message;
		this.data = data;
		this.recipientIds = recipientIds;
	}

	public void run() {
		// The object id, title, message and data are forwarded unchanged. The outcome is reported by
		// SendGiftsCallback.
		FacebookHelper.sendObjectGameRequest(ShareFacebook.activity, this.objectId, this.title, this.message, this.data,
				recipientIds == null ? null : Arrays.asList(recipientIds), new SendGiftsCallback(this));
	}
}
