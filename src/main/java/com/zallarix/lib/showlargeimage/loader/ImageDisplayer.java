/*
 * Displays image URLs through the loader held by ImageLoaderHolder, either into an ImageView or at
 * a given ImageSize. Each call first rewrites the URL with ImageUrlUtils.getImageUrl for a sample
 * size. It then passes DisplayImageOptions built from one shared base: memory and disk caching,
 * EXIF handling, RGB_565 and EXACTLY scaling, with the sample size stored as the downloader extra.
 * View loads take options cached per placeholder resource id, while size-only loads share one
 * lazily built options object. All state is static and shared by every caller in the process.
 */
package com.zallarix.lib.showlargeimage.loader;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.ImageView;

import com.zallarix.lib.image.ImageLoaderHolder;
import com.zallarix.lib.util.ImageUrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * 加载图片
 */
public class ImageDisplayer {

	/**
	 * Cache keyed by the default image resource id only. The cached options hold the sampleSize
	 * they were built with, and are rebuilt when a call with that resId passes a different
	 * sampleSize.
	 */
	private static final SparseArray<DisplayImageOptions> optionsCache = new SparseArray<DisplayImageOptions>();

	/**
	 * Built on the first getDefaultOptions call and then returned to every size-only load.
	 */
	private static DisplayImageOptions defaultOptions;

	public static void display(String url, ImageView imageView, int defaultImage,
			ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
		// Sample size 0 is passed through to both the URL rewrite and the options lookup.
		displaySampled(url, imageView, defaultImage, loadingListener, progressListener, 0);
	}

	public static void displaySampled(String url, ImageView imageView, int defaultImage,
			ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener, int sampleSize) {

		ImageLoaderHolder.getInstance().imageLoader.a(ImageUrlUtils.getImageUrl(url, sampleSize), null, imageView,
				getCachedOptions(sampleSize, defaultImage), loadingListener, progressListener);
	}

	public static void displayInSize(String url, ImageSize imageSize, int defaultImage,
			ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
		// Size-only loads use sample size 1 for the URL rewrite and for building the options.
		int sampleSize = 1;
		DisplayImageOptions options = getDefaultOptions(sampleSize);
		ImageLoaderHolder.getInstance().imageLoader.a(ImageUrlUtils.getImageUrl(url, sampleSize), null, imageSize,
				options, loadingListener, progressListener);

	}

	private static DisplayImageOptions.Builder createOptionsBuilder() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory but
		// dropping the alpha channel.
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		return builder;
	}

	/**
	 * The extra is stored as a boxed Integer, hence the comparison through
	 * Integer.valueOf(...).equals. For example, resId 5 with sampleSize 0 builds and caches an
	 * entry. A later call with resId 5 and sampleSize 2 sees extra 0 ≠ 2, rebuilds, and replaces
	 * that entry. So alternating sample sizes on one resId rebuild the options every time.
	 */
	private static DisplayImageOptions getCachedOptions(int sampleSize, int resId) {
		DisplayImageOptions options = optionsCache.get(resId);
		if (options == null || !Integer.valueOf(sampleSize).equals(options.getExtraForDownloader())) {
			DisplayImageOptions.Builder builder = createOptionsBuilder();
			builder.extraForDownloader(sampleSize);
			// One resource serves as the loading, empty-URI and failure placeholder.
			builder.showImageOnLoading(resId);
			builder.showImageForEmptyUri(resId);
			builder.showImageOnFail(resId);
			options = builder.build();
			optionsCache.put(resId, options);
		}

		return options;
	}

	private static DisplayImageOptions getDefaultOptions(int sampleSize) {
		if (defaultOptions == null) {
			DisplayImageOptions.Builder builder = createOptionsBuilder();
			builder.extraForDownloader(1);
			builder.extraForDownloader(sampleSize);

			defaultOptions = builder.build();
		}

		return defaultOptions;
	}

}
