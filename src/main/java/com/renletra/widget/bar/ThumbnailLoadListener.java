/*
 * Listener attached when a cell loads an image from its thumbnail file. It logs the start,
 * completion and failure of each load, turning the failure type into a readable message. On
 * failure it may call the owner's loader a second time with the original file.
 */
package com.renletra.widget.bar;

import android.graphics.Bitmap;
import android.view.View;

import com.renletra.misc.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;

class ThumbnailLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ImagePrepareBar.ImageViewHolder holder;

    ThumbnailLoadListener(ImagePrepareBar.ImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        Logger.d("test", "ImageLoader, onLoadStarted, url=" + imageUri);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String message = null;
        // Failure types not listed here leave the message null in the log.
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

        Logger.d("test", "ImageLoader, onLoadFailed, url=" + imageUri + ", failReason=" + message);

        // The view's tag is read as the original image path, and its recorded thumbnail is looked
        // up in the owner's map. Only when that thumbnail's file URI equals the failed URI is the
        // original file passed to the loader, into the holder's photo view with the shared display
        // options.
        String imagePath = (String) view.getTag();
        if (imagePath != null && imagePath.length() != 0) {
            String thumbnailPath = holder.owner.thumbnailPaths.get(imagePath);
            thumbnailPath = "file://" + thumbnailPath;
            if (thumbnailPath != null && thumbnailPath.equals(imageUri)) {
                // 加载缩略图失败则显示原图
                holder.owner.imageLoader.a("file://" + imagePath, "", holder.photoView, ImagePrepareBar.displayOptions);
            }
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Logger.d("test", "ImageLoader, onLoadComplete, url=" + imageUri);
    }
}
