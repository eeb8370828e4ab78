package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

/**
 * Replacement for the members of the modified universal-image-loader's ImageLoader ("e_2") that no
 * release has; all loading is done by the stock ImageLoader 1.9.5 it extends.
 * <ul>
 * <li>the display calls a(uri, key, view, ...) also take a plain file path ("/sdcard/a.jpg");
 * the key argument is "" or null at every caller and leaves the loader's own key in use;</li>
 * <li>the sized load a(uri, key, size, ...) reports a completed image as
 * "&lt;width&gt;x&lt;height&gt;" + {@link #a} + the file uri of its copy on disk, so a
 * subsampling view can tile the original file.</li>
 * </ul>
 */
public class e_2 extends ImageLoader {

    /**
     * Separator between the size and the file uri in the uri reported by the sized load.
     */
    public static final String a = "|grand|";

    public e_2() {
        super();
    }

    public void a(String uri, String key, ImageView imageView, DisplayImageOptions options) {
        displayImage(toUri(uri), imageView, options);
    }

    public void a(String uri, String key, ImageView imageView, DisplayImageOptions options,
            ImageLoadingListener listener) {
        displayImage(toUri(uri), imageView, options, listener);
    }

    public void a(String uri, String key, ImageView imageView, DisplayImageOptions options,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        displayImage(toUri(uri), imageView, options, listener, progressListener);
    }

    public void a(String uri, String key, ImageSize targetSize, DisplayImageOptions options,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        loadImage(toUri(uri), targetSize, options, new GrandImageListener(this, listener), progressListener);
    }

    /**
     * A plain path becomes a file uri; anything else is kept.
     */
    static String toUri(String uri) {
        if (uri != null && uri.startsWith("/")) {
            return ImageDownloader.Scheme.FILE.wrap(uri);
        }
        return uri;
    }

    /**
     * Turns the completed uri into "&lt;width&gt;x&lt;height&gt;" + a + file uri of the image,
     * taken from the disk cache (or the file itself for a file uri). Without a file the uri is
     * passed on unchanged.
     */
    static final class GrandImageListener implements ImageLoadingListener {
        final ImageLoader loader;
        final ImageLoadingListener listener;

        GrandImageListener(ImageLoader loader, ImageLoadingListener listener) {
            this.loader = loader;
            this.listener = listener;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if (listener != null) listener.onLoadingStarted(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (listener != null) listener.onLoadingFailed(imageUri, view, failReason);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (listener == null) return;
            File file = loader.getDiskCache() == null ? null : loader.getDiskCache().get(imageUri);
            if ((file == null || !file.exists()) && ImageDownloader.Scheme.ofUri(imageUri) == ImageDownloader.Scheme.FILE) {
                file = new File(ImageDownloader.Scheme.FILE.crop(imageUri));
            }
            String reported = imageUri;
            if (file != null && file.exists()) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
                if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                    reported = bounds.outWidth + "x" + bounds.outHeight + a
                            + ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
                }
            }
            listener.onLoadingComplete(reported, view, loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            if (listener != null) listener.onLoadingCancelled(imageUri, view);
        }
    }
}
