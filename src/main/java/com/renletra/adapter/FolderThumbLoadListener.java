/*
 * Handles a failed folder cover thumbnail by retrying with the original image file; the start and
 * completion callbacks do nothing.
 */
package com.renletra.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

class FolderThumbLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final FolderListAdapter adapter;
	
	final FolderListAdapter.FolderViewHolder holder;

	FolderThumbLoadListener(FolderListAdapter adapter,
			FolderListAdapter.FolderViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		switch (failReason.getType()) {
		default: {
			//加载图片失败时，尝试使用源文件进行加载。
			//注意形容词“尝试”有一个，不保证肯定成功。
			String ref = (String) view.getTag();
			if (ref != null && ref.length() != 0) {
				String cachedUrl = "file://" + adapter.thumbnailPaths.get(ref);
				if (cachedUrl != null && cachedUrl.equals(imageUri)) {
					adapter.imageLoader.a("file://" + ref, "",
							holder.folderCover, FolderListAdapter.displayOptions);
				}
			}
		}
			break;
		}
		return;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}
}
