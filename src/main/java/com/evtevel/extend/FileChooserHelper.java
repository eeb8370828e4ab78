package com.evtevel.extend;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Holds a web page's pending file request while the picker runs (request 2000), and hands the
 * picked files to the page when the result comes back. A cancelled pick hands over null.
 */
public class FileChooserHelper {
	ValueCallback<Uri[]> filePathCallback;

	public FileChooserHelper(ValueCallback<Uri[]> filePathCallback) {
		this.filePathCallback = filePathCallback;
	}

	public void onActivityResult(int resultCode, Intent data) {
		if (filePathCallback == null) {
			return;
		}
		// Each request is answered once; the page waits for no second answer.
		filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
		filePathCallback = null;
	}
}
