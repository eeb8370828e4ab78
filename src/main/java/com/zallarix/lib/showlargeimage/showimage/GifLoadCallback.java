package com.zallarix.lib.showlargeimage.showimage;

import com.zallarix.lib.gif.GifLoader;

/**
 * A GIF page that has loaded counts as shown, for the browser's ready listener.
 */
class GifLoadCallback implements GifLoader.OnGifLoadListener {
	final ScaleImageViewAlbumAdapter adapter;

	GifLoadCallback(ScaleImageViewAlbumAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onGifLoaded(boolean success) {
		if (success) {
			adapter.notifyReady();
		}
	}
}
