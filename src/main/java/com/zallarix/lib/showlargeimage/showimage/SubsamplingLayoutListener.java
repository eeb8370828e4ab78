package com.zallarix.lib.showlargeimage.showimage;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Sets a very large local image once its view has been laid out, with the cached small bitmap, if
 * any, as preview; then stops listening.
 */
class SubsamplingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ScaleImageViewAlbumAdapter adapter;
	final SubsamplingScaleImageView view;
	final ProgressBar progressBar;
	final OnImageInfo info;
	final String grandUrl;
	final Bitmap smallBitmap;

	SubsamplingLayoutListener(ScaleImageViewAlbumAdapter adapter, SubsamplingScaleImageView view,
			ProgressBar progressBar, OnImageInfo info, String grandUrl, Bitmap smallBitmap) {
		this.adapter = adapter;
		this.view = view;
		this.progressBar = progressBar;
		this.info = info;
		this.grandUrl = grandUrl;
		this.smallBitmap = smallBitmap;
	}

	@Override
	public void onGlobalLayout() {
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		Bitmap preview = smallBitmap != null && !smallBitmap.isRecycled() ? smallBitmap : null;
		adapter.applySubsamplingImage(view, progressBar, info, grandUrl, false, preview, preview);
	}
}
