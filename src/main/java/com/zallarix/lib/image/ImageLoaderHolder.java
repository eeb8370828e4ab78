package com.zallarix.lib.image;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.e_2;

/**
 * The app's one image loader (universal-image-loader). Its memory cache is keyed as the loader
 * keys it: the uri, "_", then the target size, e.g. "http://h/a.jpg_1080x1920".
 */
public class ImageLoaderHolder {

    private static ImageLoaderHolder instance = null;

    /**
     * null until init.
     */
    public e_2 imageLoader = null;

    public static synchronized ImageLoaderHolder getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHolder();
        }
        return instance;
    }

    /**
     * Sets up the loader on the first call; later calls keep it. Images are kept on disk by default,
     * so the previews can find a loaded image's file.
     */
    public synchronized void init(Application application) {
        if (imageLoader != null) {
            return;
        }
        DisplayImageOptions defaults = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(application)
                .defaultDisplayImageOptions(defaults)
                .diskCacheSize(100 * 1024 * 1024)
                .build();
        e_2 loader = new e_2();
        loader.init(configuration);
        imageLoader = loader;
    }

    /**
     * The bitmap in the memory cache under key, or null (also before init).
     */
    public Bitmap getBitmap(String key) {
        if (imageLoader == null || key == null) {
            return null;
        }
        return imageLoader.getMemoryCache().get(key);
    }

    /**
     * Does nothing before init.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if (imageLoader != null && key != null && bitmap != null) {
            imageLoader.getMemoryCache().put(key, bitmap);
        }
    }
}
