package com.zallarix.plugin;

import com.zallarix.facebook.FacebookHelper;

final class SendGiftsTask implements Runnable {
	final String recipients;
	final String message;
	final String title;
	final String data;

	SendGiftsTask(String recipients, String message, String title, String data) {
		this.recipients = recipients;
		this.message = message;
		this.title = title;
		this.data = data;
	}

	public void run() {
		// Recipients, message, title and data are forwarded unchanged. The outcome is reported by
		// SendGiftsCallback.
		FacebookHelper.sendObjectGameRequest(ShareFacebook.activity, this.recipients, this.message, this.title, this.data, null, new SendGiftsCallback(this));
	}
}
