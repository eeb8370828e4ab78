package com.zallarix.lib.showlargeimage.showimage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.lib.manager.ImageManager;

/**
 * Hides a local page's progress once its sharp image has loaded or failed.
 */
class NotificationThread implements ImageManager.LoadCallback {
	final ScaleImageViewAlbumAdapter adapter;
	final View progressView;

	NotificationThread(ScaleImageViewAlbumAdapter adapter, View progressView) {
		this.adapter = adapter;
		this.progressView = progressView;
	}

	@Override
	public void onLoaded(ImageView view, Bitmap bitmap) {
		progressView.setVisibility(View.GONE);
	}
}
