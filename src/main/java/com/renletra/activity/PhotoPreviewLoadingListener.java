/*
 * Receives the image loader's result for one preview page and routes it. On failure it shows a
 * download or storage-read error in the error text. On completion it looks up the downloaded file
 * in the loader's disk cache and passes its absolute path to the activity: to the GIF preview when
 * BitmapUtils.isGif accepts the file, to the still-image preview otherwise. A file missing from
 * the cache is reported with the same message as a failed load.
 */
package com.renletra.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renletra.AppResources.ResString;
import com.renletra.misc.BitmapUtils;
import com.renletra.misc.Logger;
import com.renletra.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

class PhotoPreviewLoadingListener extends SimpleImageLoadingListener {
    final PhotoPreviewActivity activity;
    final TextView errorText;
    final WebView firstWebView;
    final WebView secondWebView;

    PhotoPreviewLoadingListener(PhotoPreviewActivity activity, TextView errorText, WebView firstWebView, WebView secondWebView) {
        this.activity = activity;
        this.errorText = errorText;
        this.firstWebView = firstWebView;
        this.secondWebView = secondWebView;
    }

    @Override
    public void onLoadingFailed(String uri, View imageArea, FailReason failReason) {
        super.onLoadingFailed(uri, imageArea, failReason);
        // The error text appears before its message is set.
        this.errorText.setVisibility(View.VISIBLE);
        String errorMsg = this.activity.getString(ResString.web_sdk_picture_cant_download_or_sd_cant_read);
        this.errorText.setText(errorMsg);
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        super.onLoadingComplete(uri, view, bitmap);
        // The decoded bitmap passed in is not used; the activity works from the cached file, so
        // this needs the disk cache to hold a file under the same uri.
        File file = this.activity.imageLoader.getDiskCache().get(uri);
        if (file == null) {
            Logger.error("QiSH", "onLoadCompleted image file is NULL");
            this.errorText.setVisibility(View.VISIBLE);
            String errorMsg = this.activity.getString(ResString.web_sdk_picture_cant_download_or_sd_cant_read);
            this.errorText.setText(errorMsg);
            return;
        }
        if (BitmapUtils.isGif(file)) {
            // The view handed back by the loader must be a PhotoView, otherwise the cast throws
            // ClassCastException.
            this.activity.showGifPreview((PhotoView) view, this.firstWebView, this.secondWebView, this.errorText, uri, file.getAbsolutePath());
        } else {
            this.activity.showPreview((PhotoView) view, this.firstWebView, this.secondWebView, this.errorText, uri, file.getAbsolutePath());
        }
    }
}
