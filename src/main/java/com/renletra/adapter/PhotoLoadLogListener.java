/*
 * Logs the start and failure of a photo loaded straight from its original file. On failure there
 * is no fallback, because the original was already the source.
 */
package com.renletra.adapter;

import android.view.View;

import com.renletra.misc.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;

class PhotoLoadLogListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
 	final PhotoGridAdapter.PhotoViewHolder holder;

	PhotoLoadLogListener(PhotoGridAdapter.PhotoViewHolder holder) {
		this.holder = holder;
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
