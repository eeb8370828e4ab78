package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Starts loading a very large web image once its view has been laid out, then stops listening.
 */
class DeviceInfoReceiver implements ViewTreeObserver.OnGlobalLayoutListener {
	final ScaleImageViewAlbumAdapter adapter;
	final View mainView;
	final View progressBar;
	final OnImageInfo info;

	DeviceInfoReceiver(ScaleImageViewAlbumAdapter adapter, View mainView, View progressBar, OnImageInfo info) {
		this.adapter = adapter;
		this.mainView = mainView;
		this.progressBar = progressBar;
		this.info = info;
	}

	@Override
	public void onGlobalLayout() {
		mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		ScaleImageViewAlbumAdapter.startSubsamplingLoad(adapter, (SubsamplingScaleImageView) mainView,
				(ProgressBar) progressBar, null, info);
	}
}
