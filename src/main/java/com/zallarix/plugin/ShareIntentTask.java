/*
 * Runnable that shares through the system chooser, using the shareInfo map of a
 * ShareKrSysActivity. When "imagePath" is set it sends that file as an image stream. Otherwise it
 * sends "subject" plus the text and link as plain text. A failure to launch the chooser reports
 * code 1 through ShareKrSysActivity.shareResult.
 */
package com.zallarix.plugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

import org.evtevel.lib.Cocos2dxHelper;

class ShareIntentTask implements Runnable {
	final ShareKrSysActivity activity;

	ShareIntentTask(ShareKrSysActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String subject = (String) this.activity.shareInfo.get("subject");
		String shareText = (String) this.activity.shareInfo.get("shareText");
		String webLink = (String) this.activity.shareInfo.get("webLink");
		String imagePath = (String) this.activity.shareInfo.get("imagePath");

		Intent action = new Intent();
		Intent shareIntent = new Intent();
		shareIntent.setAction("android.intent.action.SEND");
		if (imagePath != null && imagePath.length() > 0) {
			// relative paths are resolved against the engine's resource directory
			File file = new File(imagePath.startsWith("/") ? imagePath : Cocos2dxHelper.sResourcePath + imagePath);
			// A missing file only logs to the engine and returns, without calling shareResult.
			if (!file.exists()) {
				Cocos2dxHelper.nativeLogToEngine("Error file not exist:" + imagePath);
				return;
			}
			Uri uri;
			int targetVersion = ShareKrSysActivity.activity.getApplicationInfo().targetSdkVersion;

			// A content URI from the app's "<package>.fileprovider" authority is used only when
			// both the device and the app's target are API 24 or higher. For example, a device on
			// 30 with target 23 still gets a plain file URI.
			if (Build.VERSION.SDK_INT >= 24 && targetVersion >= 24) {
				action.setAction("android.intent.action.INSTALL_PACKAGE");
				action.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				uri = FileProvider.getUriForFile(ShareKrSysActivity.activity, ShareKrSysActivity.activity.getPackageName() + ".fileprovider", file);
			} else {
				action.setAction("android.intent.action.VIEW");
				action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				uri = Uri.fromFile(file);
			}

			shareIntent.setType("image/*");
			shareIntent.putExtra("android.intent.extra.STREAM", uri);
		} else {
			shareIntent.setType("text/plain");
			shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
			// Text and link are joined with no separator, and a missing part is left out.
			shareIntent.putExtra("android.intent.extra.TEXT", (shareText == null ? "" : shareText) + (webLink == null ? "" : webLink));
		}

		try {
			// Started for result with request code 2007 on the static activity; any exception from
			// the launch reports code 1.
			ShareKrSysActivity.activity.startActivityForResult(Intent.createChooser(shareIntent, "공유"), 2007);

		} catch (Exception e) {
			ShareKrSysActivity.shareResult(1, "share failed");
		}
	}
}
