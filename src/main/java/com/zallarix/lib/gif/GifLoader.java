package com.zallarix.lib.gif;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zallarix.lib.image.ImageLoaderHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a GIF into a GifImageView: the bitmap cached under cacheKey at once, then the GIF through
 * the image loader (first frame, and the file's data for playing when the view asks for it).
 */
public class GifLoader {

    /**
     * Told once the GIF has loaded, or failed to.
     */
    public interface OnGifLoadListener {
        void onGifLoaded(boolean success);
    }

    public static void load(GifImageView view, View progress, String cacheKey, String url, OnGifLoadListener listener) {
        ImageLoaderHolder holder = ImageLoaderHolder.getInstance();
        Bitmap cached = holder.getBitmap(cacheKey);
        if (cached != null && !cached.isRecycled()) {
            view.setImageBitmap(cached);
        }
        if (holder.imageLoader == null) {
            if (listener != null) listener.onGifLoaded(false);
            return;
        }
        progress.setVisibility(View.VISIBLE);
        String uri = url.startsWith("/") ? "file://" + url : url;
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        holder.imageLoader.loadImage(uri, options, new GifListener(view, progress, listener));
    }

    static byte[] readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // closing a read stream
                }
            }
        }
    }

    static final class GifListener extends SimpleImageLoadingListener {
        final GifImageView view;
        final View progress;
        final OnGifLoadListener listener;

        GifListener(GifImageView view, View progress, OnGifLoadListener listener) {
            this.view = view;
            this.progress = progress;
            this.listener = listener;
        }

        @Override
        public void onLoadingFailed(String imageUri, View unused, FailReason failReason) {
            progress.setVisibility(View.GONE);
            if (listener != null) listener.onGifLoaded(false);
        }

        @Override
        public void onLoadingComplete(String imageUri, View unused, Bitmap loadedImage) {
            progress.setVisibility(View.GONE);
            if (loadedImage != null) {
                view.setImageBitmap(loadedImage);
            }
            if (view.isLoadOrigGif()) {
                File file = ImageLoaderHolder.getInstance().imageLoader.getDiskCache().get(imageUri);
                if ((file == null || !file.exists()) && imageUri.startsWith("file://")) {
                    file = new File(imageUri.substring("file://".length()));
                }
                if (file != null && file.exists()) {
                    view.setGifData(readFile(file));
                }
            }
            if (listener != null) listener.onGifLoaded(true);
        }
    }
}
