/*
 * Logs the stages of a photo thumbnail load and, when it fails, retries once with the original
 * image file.
 */
package com.renletra.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.renletra.misc.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;

class PhotoLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
 	final PhotoGridAdapter.PhotoViewHolder holder;

	PhotoLoadListener(PhotoGridAdapter.PhotoViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		Logger.d("test", "ImageLoader, onLoadStarted, url=" + imageUri);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message = null;
		// Failure types other than the five named leave message null, which is logged as "null".
		switch (failReason.getType()) {
			case IO_ERROR:
				message = "Input/Output error";
				break;
			case DECODING_ERROR:
				message = "Image can't be decoded";
				break;
			case NETWORK_DENIED:
				message = "Downloads are denied";
				break;
			case OUT_OF_MEMORY:
				message = "Out Of Memory error";
				break;
			case UNKNOWN:
				message = "Unknown error";
				break;
		}
		
		Logger.d("test", "ImageLoader, onLoadFailed, url=" + imageUri
				+ ", failReason=" + message);
		
		//加载图片失败时，尝试使用源文件进行加载。
		//注意形容词“尝试”有一个，不保证肯定成功。
		String ref = (String) view.getTag();
		if (ref != null && ref.length() != 0) {
			String cachedUrl = "file://" + holder.adapter.thumbnailPaths.get(ref);
			if (cachedUrl != null && cachedUrl.equals(imageUri)) {
				holder.adapter.imageLoader.a("file://" + ref, "",
						holder.photoView, PhotoGridAdapter.displayOptions);
			}
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Logger.d("test", "ImageLoader, onLoadComplete, url=" + imageUri);
	}
}
