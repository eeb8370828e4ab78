package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Hides a tiled page's progress once its image has loaded or failed.
 */
class SubsamplingImageEventListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {
	final ScaleImageViewAlbumAdapter adapter;
	final View progressView;

	SubsamplingImageEventListener(ScaleImageViewAlbumAdapter adapter, View progressView) {
		this.adapter = adapter;
		this.progressView = progressView;
	}

	@Override
	public void onImageLoaded() {
		hideProgress();
	}

	@Override
	public void onImageLoadError(Exception e) {
		hideProgress();
	}

	private void hideProgress() {
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}
}
