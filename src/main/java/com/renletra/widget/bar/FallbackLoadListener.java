/*
 * Listener used when an image has no thumbnail path and its original file is loaded directly. It
 * only logs the start of each load and any failure, with the failure type taken from FailReason.
 */
package com.renletra.widget.bar;

import android.view.View;

import com.renletra.misc.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;

class FallbackLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ImagePrepareBar.ImageViewHolder holder;

    FallbackLoadListener(ImagePrepareBar.ImageViewHolder holder) {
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
