package com.zallarix.plugin;

import com.zallarix.facebook.FacebookHelper;

import java.util.Arrays;

final class SendGiftsTask implements Runnable {
	final String recipients;
	final String message;
	final String title;
	final String data;
	final String[] recipientIds;

	SendGiftsTask(String recipients, String message, String title, String data, String[] recipientIds) {
		this.recipients = recipients;
		this.message = message;
		this.title = title;
		this.data = data;
		this.recipientIds = recipientIds;
	}

	public void run() {
		// Recipients, message, title and data are forwarded unchanged. The outcome is reported by
		// SendGiftsCallback.
		FacebookHelper.sendObjectGameRequest(ShareFacebook.activity, this.recipients, this.message, this.title, this.data,
				recipientIds == null ? null : Arrays.asList(recipientIds), new SendGiftsCallback(this));
	}
}
