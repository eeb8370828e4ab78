package com.renletra.adapter;

import android.view.View;

import com.renletra.misc.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Used for a folder cover shown from its source file, so a failure is only logged.
 */
class FolderImageLoadListener extends SimpleImageLoadingListener {
	final FolderListAdapter adapter;

	FolderImageLoadListener(FolderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		Logger.d("test", "ImageLoader, onLoadStarted, url=" + imageUri);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Logger.d("test", "ImageLoader, onLoadFailed, url=" + imageUri + ", failReason=" + failReason.getType());
	}
}
