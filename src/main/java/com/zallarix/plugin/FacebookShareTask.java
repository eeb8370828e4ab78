/*
 * Runnable that turns a share parameter table into a Facebook link or photo share. It picks the
 * dialog mode from "behaviorType", checks the fields that the chosen "shareType" needs, then hands
 * off to FacebookHelper with a ShareLinkCallback or a SharePhotoCallback. Each failed check
 * reports code 1 through ShareFacebook.shareResult and stops.
 */
package com.zallarix.plugin;

import android.graphics.Bitmap;

import com.zallarix.facebook.FacebookHelper;
import com.evtevel.extend.DYUtility;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

class FacebookShareTask implements Runnable {
	final ShareFacebook shareFacebook;
	final Hashtable params;

	FacebookShareTask(ShareFacebook shareFacebook, Hashtable params) {
		this.shareFacebook = shareFacebook;
		this.params = params;
	}

	public void run() {
		boolean nativeBehavior = false;
		String behavior = (String) this.params.get("behaviorType");
		// Only the value 1 selects native mode. "0", "2", an empty or missing value, or a
		// non-number (whose parse error is only printed) all leave web mode.
		if (behavior != null && behavior.length() != 0) {
			try {
				nativeBehavior = Integer.parseInt(behavior) == 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String share = (String) this.params.get("shareType");
		// This check runs after behaviorType is parsed but before the mode is applied, so a
		// missing share type leaves the helper's share mode untouched.
		if (share == null || share.length() == 0) {
			ShareFacebook.shareResult(1, "only support share weblink");
			return;
		}
		if (!nativeBehavior) {
			FacebookHelper.setShareMode(ShareDialog.Mode.WEB);
			Cocos2dxHelper.nativeLogToEngine("Facebook share:mode WEB!");
		} else {
			FacebookHelper.setShareMode(ShareDialog.Mode.NATIVE);
			Cocos2dxHelper.nativeLogToEngine("Facebook share:mode NATIVE!");
		}

		if (share.equals("weblink")) {
			String webLink = (String) this.params.get("webLink");
			String linkTitle = (String) this.params.get("linkTitle");
			String linkMsg = (String) this.params.get("linkMsg");
			String thumbPath = (String) this.params.get("thumbPath");
			// Only the link is required; the title, message and thumbnail path may be null and are
			// passed on as they are.
			if (webLink == null || webLink.length() == 0) {
				Cocos2dxHelper.LogToEngine("share info error");
				ShareFacebook.shareResult(1, "share info error");
				return;
			}

			FacebookHelper.shareLink(ShareFacebook.activity, webLink, linkTitle, linkMsg, thumbPath, new ShareLinkCallback(this));
		} else if (share.equals("image")) {
			String imagePath = (String) this.params.get("imagePath");
			if (imagePath == null || imagePath.length() == 0) {
				ShareFacebook.shareResult(1, "share info error");
				return;
			}

			File file = new File(imagePath);
			if (!file.exists()) {
				ShareFacebook.shareResult(1, "image file not exist, remember to use fullpath!:" + imagePath);
				return;
			}
			Bitmap ima = DYUtility.getBitmap(imagePath);
			if (ima == null) {
				ShareFacebook.shareResult(1, "is not a bitmap file!:" + imagePath);
				return;
			}

			FacebookHelper.sharePhoto(ShareFacebook.activity, ima, new SharePhotoCallback(this));
		} else {
			ShareFacebook.shareResult(1, "only support share weblink or image");
		}
	}
}
