package com.zallarix.lib.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.renletra.misc.BitmapUtils;
import com.renletra.task.MyAsyncTask;
import com.zallarix.lib.image.ImageLoaderHolder;

import java.util.concurrent.Executor;

/**
 * Loads a local picture into an ImageView at a given size, off the main thread. Results are kept in
 * the image loader's memory cache under path, modification time and size, so a changed file is
 * read again.
 */
public class ImageManager {

    /**
     * Told on the main thread; bitmap is null when the file could not be read.
     */
    public interface LoadCallback {
        void onLoaded(ImageView view, Bitmap bitmap);
    }

    private final Context context;

    ImageManager(Context context) {
        this.context = context;
    }

    /**
     * defaultResId (0 for none) is shown while loading. width and height of 0 or less mean the
     * screen's size. Priority 0 runs at once in the shared pool; other priorities run one at a time
     * after each other.
     */
    public void load(ImageView view, String url, int defaultResId, ImageView.ScaleType scaleType,
            int width, int height, long dateModified, LoadCallback callback, int priority) {
        if (width <= 0 || height <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
            height = context.getResources().getDisplayMetrics().heightPixels;
        }
        String key = url + "_" + dateModified + "_" + width + "x" + height;
        Bitmap cached = ImageLoaderHolder.getInstance().getBitmap(key);
        if (cached != null && !cached.isRecycled()) {
            view.setScaleType(scaleType);
            view.setImageBitmap(cached);
            if (callback != null) callback.onLoaded(view, cached);
            return;
        }
        if (defaultResId != 0) {
            view.setImageResource(defaultResId);
        }
        Executor executor = priority == 0 ? MyAsyncTask.threadPoolExecutor : MyAsyncTask.serialExecutor;
        new LocalLoadTask(view, url, scaleType, width, height, key, callback).executeOnExecutor(executor);
    }

    static final class LocalLoadTask extends MyAsyncTask<Void, Void, Bitmap> {
        final ImageView view;
        final String url;
        final ImageView.ScaleType scaleType;
        final int width;
        final int height;
        final String key;
        final LoadCallback callback;

        LocalLoadTask(ImageView view, String url, ImageView.ScaleType scaleType, int width, int height,
                String key, LoadCallback callback) {
            this.view = view;
            this.url = url;
            this.scaleType = scaleType;
            this.width = width;
            this.height = height;
            this.key = key;
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                return BitmapUtils.decodeSampledBitmap(url, width, height);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                ImageLoaderHolder.getInstance().putBitmap(key, bitmap);
                view.setScaleType(scaleType);
                view.setImageBitmap(bitmap);
            }
            if (callback != null) callback.onLoaded(view, bitmap);
        }
    }
}
