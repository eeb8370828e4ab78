/*
 * Pages a list of OnImageInfo in a ViewPager, one black FrameLayout per item. A page holds a
 * GifImageView for ".gif" URLs, otherwise a PhotoView or a SubsamplingScaleImageView depending on
 * the info's flag, plus a centred spinner and an optional "show original" button. For remote
 * images it shows a memory-cached bitmap or thumbnail first, then loads the compressed URL through
 * ImageDisplayer. Local files load through the shared ImageManager, and subsampling views defer
 * their load to a global-layout listener. Static listener classes reach the adapter and views
 * through weak references to hide spinners, update the button's percentage or pass a full-size URL
 * to applySubsamplingImage. notifyReady reports the first displayed page once.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zallarix.lib.file.FileUtils;
import com.zallarix.lib.gif.GifImageView;
import com.zallarix.lib.gif.GifLoader;
import com.zallarix.lib.image.ImageLoaderHolder;
import com.renletra.misc.BitmapUtils;
import com.renletra.misc.DisplayUtils;
import com.renletra.misc.Logger;
import com.zallarix.lib.manager.ImageManager;
import com.zallarix.lib.manager.ImageManagerFactory;
import com.zallarix.lib.showlargeimage.loader.ImageDisplayer;
import com.zallarix.lib.util.ImageUrlUtils;
import com.zallarix.thtw.gp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.e_2;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ScaleImageViewAlbumAdapter extends PagerAdapter implements
		View.OnClickListener, View.OnLongClickListener,
		PhotoViewAttacher.OnPhotoTapListener {

	public static interface OnPageListener {
	}

	/**
	 * Told once, when the first page has something to show.
	 */
	public interface OnReadyListener {
		void onReady();
	}

	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	private OnPageListener pageListener;
	Context context;
	/**
	 * Adapter-wide switch; the original button appears only when this and the item's own flag are
	 * both true.
	 */
	private boolean showOriginalEnabled = true; // 是否支持显示原图

	private int thumbSize;
	private int viewWidth;
	private int viewHeight;

	/**
	 * Static and reassigned by every constructor, so all adapter instances share the ImageManager
	 * created by the most recent one.
	 */
	private static ImageManager imageLoader;
	private List<OnImageInfo> imageInfos;
	/**
	 * destroyItem adds each removed page here; takeRecycledLayout removes a matching one.
	 * Otherwise the list keeps every page it receives.
	 */
	private List<FrameLayout> recycledLayouts = new ArrayList<FrameLayout>(3);

	public ScaleImageViewAlbumAdapter(Context context,
									  List<OnImageInfo> imageInfos) {
		this.imageInfos = imageInfos;
		this.context = context;
		imageLoader = ImageManagerFactory.create(context);

		// Four thumbnails with five 10dp gaps across the screen width. At 1080px and density 3,
		// dipToPx(10) is 30, so (1080 − 150) / 4 = 232.5 becomes 232. loadThumbnail builds its
		// cache key from this value, so a hit needs the same value used when the thumbnail was
		// cached.
		thumbSize = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dipToPx(10f, context) * 5) / 4f);
		// Page size is captured once from the screen at construction and used for every page's
		// layout params.
		viewWidth = DisplayUtils.getScreenWidth();
		viewHeight = DisplayUtils.getScreenHeight();
	}

	/**
	 * The "show original" button: its percent text (child 0) and progress bar (child 1), as
	 * ProgressListener reads them.
	 */
	private View createPlaceholderView() {
		// onClick routes clicks from any RelativeLayout to onOriginalClick, so this button's type
		// is what sends its clicks there.
		RelativeLayout view = new RelativeLayout(context);
		view.addView(new TextView(context));
		view.addView(new ProgressBar(context));
		return view;
	}

	public FrameLayout takeRecycledLayout(boolean isNormalImageView) {
		// Linear scan over a small list. A page matches when BitmapUtils.isNormalImage on its
		// tagged info's width and height equals the requested flag. Returns null when none
		// matches.
		int count = recycledLayouts.size();
		FrameLayout rv = null;
		for (int i = 0; i < count; i++) {
			OnImageInfo info = (OnImageInfo) recycledLayouts.get(i)
					.getTag();
			boolean isOld = BitmapUtils.isNormalImage(info.getWidth(), info.getHeight());
			if (isNormalImageView == isOld) {
				// remove(i) followed by break is required: removing shifts later indices, and
				// count would then be stale.
				rv = recycledLayouts.remove(i);
				break;
			}
		}
		return rv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (Logger.isEnabled()) {
			Logger.log("ScaleImageViewAlbumAdapter", "destroyItem     : "
					+ object);
		}
		// The object is the FrameLayout returned by instantiateItem. It is kept for reuse before
		// being detached from the pager.
		FrameLayout layout = (FrameLayout) object;
		recycledLayouts.add(layout);
		container.removeView(layout);
	}

	@Override
	public int getCount() {
		// Read live from the list, so any change to imageInfos must be followed by
		// notifyDataSetChanged, as PagerAdapter requires.
		return imageInfos.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		OnImageInfo info = imageInfos.get(position);
		View mainView;
		// For non-GIF URLs this flag picks PhotoView (true) or SubsamplingScaleImageView (false);
		// the same flag is passed on to listener setup and loading.
		boolean isNormalImageView = info.isUseNormalImageView();
		FrameLayout recycledLayout = takeRecycledLayout(isNormalImageView);
		FrameLayout layout = new FrameLayout(context);
		layout.setBackgroundResource(android.R.color.black);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				viewWidth, viewHeight);
		// The suffix test is case-sensitive, so "a.GIF" takes the still-image branch.
		if (info.getOriginalImageUrl().endsWith(".gif")) { // Gif动图
			GifImageView imageManager = new GifImageView(context);
			mainView = imageManager;
			params.gravity = Gravity.CENTER;
			params.width = FrameLayout.LayoutParams.MATCH_PARENT;
			params.height = FrameLayout.LayoutParams.MATCH_PARENT;
			mainView.setLayoutParams(params);
			((GifImageView) mainView).setLoadOrigGif(true);
			layout.addView(mainView);
		} else {
			if (isNormalImageView) {
				PhotoView payPhotoView = new PhotoView(
						context);
				params.gravity = Gravity.CENTER;
				payPhotoView.setLayoutParams(params);
				mainView = payPhotoView;
				layout.addView(mainView);
			} else {
				SubsamplingScaleImageView imagerView = new SubsamplingScaleImageView(
						context);
				params.gravity = Gravity.CENTER;
				imagerView.setLayoutParams(params);
				mainView = imagerView;
				layout.addView(mainView);
			}
		}
		// The tagged info lets takeRecycledLayout classify this page after it is destroyed.
		layout.setTag(info);
		ProgressBar progressBar = new ProgressBar(context);
		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
				DisplayUtils.dipToPx(30f, context), DisplayUtils.dipToPx(30f, context));
		progressParams.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(progressParams);
		// FrameLayout draws children in insertion order, so the spinner added after the main view
		// sits on top of it.
		layout.addView(progressBar);
		View originalView = null;
		// The same two conditions are checked again after attaching, to set tags on the button
		// created here.
		if (info.isShowOriginalView() && showOriginalEnabled) // 显示原图
		{
			originalView = addOriginalView(layout);

		}
		// The page is attached to the pager before listeners are set and loading begins.
		container.addView(layout);
		setViewListeners(mainView, isNormalImageView, info);
		if (info.isShowOriginalView() && showOriginalEnabled) {
			setViewTags(originalView, isNormalImageView, mainView, info);
			bindOriginalLayout(info, (RelativeLayout) originalView);
		}
		// originalView is null when no button was added; loaders receive that null as is.
		loadImage(mainView, progressBar, originalView, position, isNormalImageView);
		if (Logger.isEnabled()) {
			Logger.log("ScaleImageViewAlbumAdapter",
					"instantiateItem : " + layout + "  " + mainView);
		}
		return layout;
	}

	private void bindOriginalLayout(OnImageInfo info,
			RelativeLayout originalLayout) {
		
	}
	
	private View addOriginalView(FrameLayout layout) {
		View originalView = createPlaceholderView();
		originalView.setOnClickListener(this);
		layout.addView(originalView);
		return originalView;
	}

	private void setViewTags(View originalView, boolean isNormalImageView,
			View mainView, OnImageInfo info) {
		// The R.color ids serve only as unique tag keys. View.setTag(int, Object) needs an
		// application resource id as key, and onOriginalClick reads the values back with the same
		// ids.
		originalView.setTag(R.color.material_deep_teal_500, isNormalImageView);
		originalView.setTag(R.color.primary_text_default_material_light,
				mainView);
		originalView.setTag(R.color.sdk_background_head_bar, info);
	}

	private void setViewListeners(View mainView, boolean isNormalImageView,
			OnImageInfo info) {
		// PhotoView taps arrive via onPhotoTap, which forwards to onClick; the subsampling view
		// and the GIF view use a plain click listener. Every main view gets the long-click
		// listener.
		if (isNormalImageView) {
			((PhotoView) mainView).setOnPhotoTapListener(this);
		} else {
			mainView.setOnClickListener(this);
		}
		mainView.setOnLongClickListener(this);
	}

	private void loadImage(View mainView, View progressBar,
			View originalView, int position, boolean isNormalImageView) {
		OnImageInfo info = imageInfos.get(position);
		String url = info.getOriginalImageUrl();
		// GIF is checked first, so a local GIF file also goes to GifLoader. Only non-GIF URLs are
		// split into remote (isLocalFile false) and local.
		if (url.endsWith(".gif")) {
			GifLoader.load((GifImageView) mainView, progressBar, info.getCacheUrlKey(),
					info.getOriginalImageUrl(),
					new GifLoadCallback(this));
		} else if (!FileUtils.isLocalFile(url)) {// 网络图片
			loadImageOnLayout(mainView, progressBar, originalView, info,
					isNormalImageView);
		} else {// 本地图片
			loadByIndex(mainView, progressBar, position, isNormalImageView);
		}
	}
	
	private void loadImageOnLayout(final View mainView,
			final View progressBar, View originalView, final OnImageInfo info, boolean isNormalImageView) {
		// PhotoView pages load at once. Subsampling pages register a DeviceInfoReceiver bound to
		// this adapter as a global-layout listener and load from there.
		if (isNormalImageView) {
			loadPhotoView((PhotoView) mainView, (ProgressBar) progressBar,
					null, info);
		} else {
			ViewTreeObserver vto = mainView.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new DeviceInfoReceiver(this,mainView, 
					progressBar, info));
		}
	}

	/**
	 * 加载普通大图：先显示内存缓存或缩略图，再加载压缩图
	 */
	private void loadPhotoView(PhotoView photoView, ProgressBar progressBar,
			View originalLayout, OnImageInfo info) {
		progressBar.setVisibility(View.VISIBLE);
		String cacheUrlKey = info.getCacheUrlKey();
		Bitmap bmp = ImageLoaderHolder.getInstance().getBitmap(cacheUrlKey);
		if (Logger.isEnabled()) {
			Logger.log("ImageLoader", "memery bitmap 2 : " + bmp + " "
					+ cacheUrlKey);
		}
		if (bmp != null) {
			photoView.setImageBitmap(bmp);
		} else {
			loadThumbnail(photoView, info);
		}
		// Fires before the network load starts, so the first page counts as ready even if neither
		// a cached bitmap nor a thumbnail was set.
		notifyReady();
		// Placeholder 0 and sample size 0 through display. The listener gets a null button here,
		// so its completion handler has no button to hide.
		ImageDisplayer.display(info.getCompressImageUrl(), photoView, 0,
				new ImageLoadListener(this,photoView, progressBar,
						originalLayout, info), null);
	}

	// 供布局监听器回调时加载超大图
	static void startSubsamplingLoad(ScaleImageViewAlbumAdapter adapter,
			SubsamplingScaleImageView subsamplingView, ProgressBar progressBar,
			View originalLayout, OnImageInfo info) {
		// Takes the adapter explicitly, so a caller holding only an adapter reference can reach
		// the private loadSubsampling.
		adapter.loadSubsampling(subsamplingView, progressBar, originalLayout, info);
	}

	/**
	 * 加载超大图：先显示内存缓存，再加载压缩图
	 */
	private void loadSubsampling(SubsamplingScaleImageView subsamplingView,
			ProgressBar progressBar, View originalLayout, OnImageInfo info) {
		String cacheUrlKey = info.getCacheUrlKey();
		progressBar.setVisibility(View.VISIBLE);

		Bitmap bmp = ImageLoaderHolder.getInstance().getBitmap(cacheUrlKey);
		if (Logger.isEnabled()) {
			Logger.log("ImageLoader", "memery bitmap 2 : " + bmp + " "
					+ cacheUrlKey);
		}
		// Without a cached bitmap the view stays empty until the compressed load completes.
		if (bmp != null) {
			subsamplingView.setImage(ImageSource.bitmap(
					bmp).tiling(true));
		}
		notifyReady();
		// The compressed URL is requested with Integer.MAX_VALUE as target width and height. The
		// listener's completion handler passes the subsampling view on to applySubsamplingImage
		// when the returned URI carries a size prefix.
		ImageDisplayer.displayInSize(info.getCompressImageUrl(),
				new ImageSize(Integer.MAX_VALUE, Integer.MAX_VALUE), 0,
				new ImageLoadListener(this,subsamplingView, progressBar,
						originalLayout, info), null);
	}

	/**
	 * Notified at most once, by notifyReady.
	 */
	OnReadyListener readyListener;

	/**
	 * Holds only the most recent thumbnail looked up, whichever page asked for it.
	 */
	private Bitmap thumbnailBitmap;
	ViewPager viewPager;

	/**
	 * 设置首次加载完成的监听器
	 */
	public void setOnReadyListener(OnReadyListener readyListener) {
		this.readyListener = readyListener;
	}

	/**
	 * 从内存缓存加载缩略图
	 */
	private void loadThumbnail(ImageView photoView, OnImageInfo info) {
		String thumbnailImageUrl = ImageUrlUtils.getImageUrl(info.getThumUrl(), 0);
		// For thumbnail URL u and thumbSize 232 the key is u + "_size232x232". A miss leaves the
		// view's current image unchanged.
		String memCacheKey = thumbnailImageUrl + "_size" + thumbSize + "x"
				+ thumbSize;
		// 首先验证在内存中获取
		thumbnailBitmap = ImageLoaderHolder.getInstance().getBitmap(memCacheKey);
		if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) { // 存在则直接加载
			photoView.setImageBitmap(thumbnailBitmap);
		}
	}

	/**
	 * 本地图片加载入口
	 */
	private void loadByIndex(View view, View progressView, int position,
			boolean isNormalImageView) {
		if (isNormalImageView) {
			// 普通大图
			loadGeneric((PhotoView) view, (ProgressBar) progressView, position);
		} else {
			SubsamplingScaleImageView subsamplingView = (SubsamplingScaleImageView) view;
			loadSubsamplingByIndex(subsamplingView, (ProgressBar) progressView,
					position);
		}
	}

	/**
	 * 加载普通大图
	 */
	private void loadGeneric(ImageView view, ProgressBar progressView,
			int position) {

		final OnImageInfo info = imageInfos.get(position);

		String url = info.getCompressImageUrl();

		progressView.setVisibility(View.VISIBLE);
		// A bitmap counts as usable only when it is present and not recycled.
		Bitmap bmp = ImageLoaderHolder.getInstance().getBitmap(
				info.getCacheUrlKey());
		if (Logger.isEnabled()) {
			Logger.log("ImageLoader", "memery bitmap 2 : " + bmp + " "
					+ info.getCacheUrlKey());
		}
		boolean isSmallImage = bmp != null && !bmp.isRecycled();

		if (isSmallImage) { // 有缓存则显示
			view.setImageBitmap(bmp);
		} else { // 加载预览图
			imageLoader.load(view, url, 0,
					android.widget.ImageView.ScaleType.FIT_CENTER,
					info.getWidth(), info.getHeight(),
					info.getDateModified(), null, 0);
		}

		// 显示完后需要告知父类已显示完毕
		notifyReady();

		// The second load always runs, at half the screen size; for 1080x1920 that is 540x960. It
		// carries a NotificationThread wrapping the spinner.
		final int width = DisplayUtils.getScreenWidth() / 2;
		final int height = DisplayUtils.getScreenHeight() / 2;

		imageLoader.load(view, url, 0,
				android.widget.ImageView.ScaleType.FIT_CENTER, width, height,
				info.getDateModified(),
				new NotificationThread(this,progressView), 1);
	}

	/**
	 * 加载超大图，在布局完成后设置图片
	 */
	private void loadSubsamplingByIndex(final SubsamplingScaleImageView view,
			final ProgressBar progressView, int position) {

		// Local-file path: the compressed URL is a file path whose bounds are decoded
		// synchronously on the calling thread.
		final OnImageInfo info = imageInfos.get(position);

		String url = info.getCompressImageUrl();
		Bitmap bmp = ImageLoaderHolder.getInstance().getBitmap(
				info.getCacheUrlKey());
		if (Logger.isEnabled()) {
			Logger.log("ImageLoader", "memery bitmap 2 : " + bmp + " "
					+ info.getCacheUrlKey());
		}

		// 获取图片宽高
		BitmapFactory.Options options = BitmapUtils.decodeBounds(url);
		// Stored so applySubsamplingImage can use the decoded size before falling back to the
		// info's own width and height.
		info.setRealWidth(options.outWidth);
		info.setRealHeight(options.outHeight);
		// 设置默认值
		info.setIsShowOriginalView(true);
		final Bitmap smallBitmap = bmp;
		final String grandUrl = url;
		ViewTreeObserver vto = view.getViewTreeObserver();
		// The cached bitmap may be null; it is captured at this moment and handed to
		// SubsamplingLayoutListener together with the decoded info.
		vto.addOnGlobalLayoutListener(new SubsamplingLayoutListener(this,view,
				progressView, info, grandUrl, smallBitmap));
	}

	final void applySubsamplingImage(SubsamplingScaleImageView subsamplingView,
			View progressView, OnImageInfo info, String grandUrl,
			boolean isSmallImage, Bitmap smallBitmap, Bitmap regionBitmap) {
		// The listener and notifyReady run even when the method returns early below, so readiness
		// is reported for zero-sized views too.
		subsamplingView.setOnImageEventListener(new SubsamplingImageEventListener(this,progressView));
		// 显示完后需要告知父类已显示完毕
		notifyReady();
		// Guards the viewWidth and viewHeight fields, which come from screen size at construction.
		if (viewWidth == 0 || viewHeight == 0) {
			return;
		}
		// Size fallback chain: decoded real size, then the info's declared size, then bounds
		// decoded from grandUrl. For example, realWidth 0 and width 4000 gives 4000. If a
		// dimension is still non-positive afterwards, no image is set.
		int grandWidth = info.getRealWidth();
		if (grandWidth == 0) {
			grandWidth = info.getWidth();
		}
		int grandHeight = info.getRealHeight();
		if (grandHeight == 0) {
			grandHeight = info.getHeight();
		}

		if (grandWidth <= 0 || grandHeight <= 0) {
			BitmapFactory.Options options = BitmapUtils.decodeBounds(grandUrl);
			grandWidth = options.outWidth;
			grandHeight = options.outHeight;
		}

		if (grandWidth > 0 && grandHeight > 0) {
			if (regionBitmap == null) {
				// With no region bitmap, the URI source is set only when isSmallImage is false; a
				// true value leaves the view's current image in place.
				if (!isSmallImage) {
					subsamplingView.setImage(ImageSource.uri(
							grandUrl).dimensions(grandWidth, grandHeight));
				}
			} else {
				// SubsamplingScaleImageView accepts a preview source only when the main source has
				// its dimensions set, so .dimensions is required on this path.
				subsamplingView.setImage(ImageSource.uri(
						grandUrl).dimensions(grandWidth, grandHeight),
						ImageSource.bitmap(regionBitmap));
			}
		}
	}

	/**
	 * Per-adapter flag, cleared on the first notifyReady. If readyListener is still null at that
	 * moment, the notification is used up and not repeated.
	 */
	private boolean notifyPending = true;

	/**
	 * 首次加载时通知一次监听器
	 */
	void notifyReady() {
		if (notifyPending) {
			notifyPending = false;
			if (readyListener != null) {
				readyListener.onReady();
			}
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key object.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so the list's contents alone decide what is shown after
		// recreation.
		return null;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// Forwards PhotoView taps into the same dispatch as plain clicks; the tap coordinates are
		// dropped.
		onClick(view);
	}

	@Override
	public void onClick(View view) {
		if (view instanceof RelativeLayout) {
			onOriginalClick(view);
		} else if (clickListener != null) {
			clickListener.onClick(view);
		}
	}

	/**
	 * 点击查看原图
	 * 
	 * @param originalView
	 */
	private void onOriginalClick(View originalView) {
		// All three values come from setViewTags, keyed by the same resource ids.
		OnImageInfo info = (OnImageInfo) originalView
				.getTag(R.color.sdk_background_head_bar);
		info.setIsShowOriginalView(true);

		boolean isNormalImageView = (Boolean) originalView
				.getTag(R.color.material_deep_teal_500);

		View view = (View) originalView
				.getTag(R.color.primary_text_default_material_light);

		if (info != null) {
			// PhotoView gets the original through display (sample size 0); other views go through
			// displayInSize with Integer.MAX_VALUE bounds. ProgressListener receives the button as
			// its container, so it shows the percentage and hides the button at 100%.
			// ImageLoadListener gets no spinner here.
			if (view instanceof PhotoView) {
				ImageDisplayer.display(info.getOriginalImageUrl(),
						(PhotoView) view, 0, new ImageLoadListener(this,
								view, null, originalView, info), new ProgressListener(this,
								originalView, null, info));
			} else {
				ImageDisplayer.displayInSize(info.getOriginalImageUrl(), new ImageSize(Integer.MAX_VALUE,
						Integer.MAX_VALUE), 0, new ImageLoadListener(this, view, null,
						originalView, info), new ProgressListener(this, originalView, null, info));
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (longClickListener != null) {
			return longClickListener.onLongClick(view);
		}
		// Without a listener the long press is reported as not consumed.
		return false;
	}

	/**
	 * 设置单击监听器
	 * 
	 * @param listener
	 */
	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * 设置长按监听器
	 * 
	 * @param listener
	 */
	public void setLongClickListener(View.OnLongClickListener listener) {
		this.longClickListener = listener;
	}

	public void setPageListener(OnPageListener pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * Weak references let a pending load finish without keeping a destroyed page or the adapter
	 * reachable. Listener callbacks must therefore tolerate cleared references.
	 */
	private static class ImageLoadListener implements ImageLoadingListener {

		private WeakReference<ScaleImageViewAlbumAdapter> adapterRef;
		private WeakReference<View> imageViewRef;
		private WeakReference<View> progressBarRef;
		private WeakReference<View> originalViewRef;
		private OnImageInfo imageInfo;

		public ImageLoadListener(ScaleImageViewAlbumAdapter adapter, View imageView, View progressBar,
				View originalLayout, OnImageInfo imageInfo) {
			adapterRef = new WeakReference<ScaleImageViewAlbumAdapter>(adapter);
			imageViewRef = new WeakReference<View>(imageView);
			progressBarRef = new WeakReference<View>(progressBar);
			originalViewRef = new WeakReference<View>(originalLayout);
			this.imageInfo = imageInfo;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			View progressBar = progressBarRef.get();
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			// The button is hidden on failure only while the adapter's firstLoadDone flag is
			// false.
			if (adapterRef.get() != null) {
				if (!adapterRef.get().firstLoadDone) {
					if (originalViewRef.get() != null)
						originalViewRef.get().setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			View progressBar = progressBarRef.get();
			// Any successful load hides the original button, whatever the view type.
			if (originalViewRef.get() != null)
				originalViewRef.get().setVisibility(View.GONE);
			View imageView = imageViewRef.get();
			ScaleImageViewAlbumAdapter adapter = adapterRef.get();
			
				if (imageView instanceof SubsamplingScaleImageView) {
					// For imageUri "800x600" + e_2.a + "p.jpg", grandUrl becomes "p.jpg" and the
					// real size becomes 800 by 600. applySubsamplingImage then runs with
					// isSmallImage false and no region bitmap, setting "p.jpg" as a URI source.
					// Non-numeric parts make Integer.valueOf throw NumberFormatException.
					if (imageUri.contains(e_2.a)) {
						final int grandIndex = imageUri
								.indexOf(e_2.a);
						final String grandUrl = imageUri.substring(grandIndex
								+ e_2.a.length());
						final String smallSpec = imageUri.substring(0,
								grandIndex);
						String[] smallSpecs = smallSpec.split("x");
						if (smallSpecs.length > 1)
						{
							imageInfo.setRealWidth(Integer.valueOf(smallSpecs[0]));
							imageInfo.setRealHeight(Integer
									.valueOf(smallSpecs[1]));
							ImageLoaderHolder
									.getInstance()
									.getBitmap(imageInfo.getCacheUrlKey());
							adapter.applySubsamplingImage(
									(SubsamplingScaleImageView) imageView,
									progressBar, imageInfo, grandUrl, false,
									loadedImage, null);
						}
					}
				} else {
					// Non-subsampling views are complete once loaded, so their spinner is hidden
					// here.
					if (progressBar != null)
						progressBar.setVisibility(View.GONE);
				}
			if (Logger.isEnabled() && loadedImage != null) {
				Logger.log("ScaleImageViewAlbumAdapter", "bitmap size : "
						+ loadedImage.getWidth() + " "
						+ loadedImage.getHeight());
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			// A cancelled load hides the spinner but leaves the button as it was.
			View progressBar = progressBarRef.get();
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Public and read by ImageLoadListener.onLoadingFailed to decide whether a failure hides the
	 * original button.
	 */
	public boolean firstLoadDone = false;

	/**
	 * Updates two optional displays: a LoadingProgressView, and a button container whose children
	 * 0 and 1 are the percent text and progress bar from createPlaceholderView. Both callers in
	 * this adapter pass a null LoadingProgressView.
	 */
	private static class ProgressListener implements ImageLoadingProgressListener {

		private WeakReference<ScaleImageViewAlbumAdapter> adapterRef;
		private View containerView;
		private LoadingProgressView progressView;// 帧动画
		private TextView percentText;
		private ProgressBar progressBar;
		private OnImageInfo imageInfo;
		private StringBuilder percentBuilder;

		public ProgressListener(ScaleImageViewAlbumAdapter adapter, View containerView,
				LoadingProgressView progressView, OnImageInfo imageInfo) {
			this.adapterRef = new WeakReference<ScaleImageViewAlbumAdapter>(adapter);
			this.containerView = containerView;
			this.progressView = progressView;
			this.imageInfo = imageInfo;
			if (containerView != null) {
				RelativeLayout relativeLayout = (RelativeLayout) containerView;
				percentText = (TextView) relativeLayout.getChildAt(0);
				progressBar = (ProgressBar) relativeLayout.getChildAt(1);
			}
		}

		@Override
		public void onProgressUpdate(String imageUri, View view, int current, int total) {
			if (progressView != null) {
				// A total of −1 hides the progress view instead of setting a maximum.
				if (total == -1) {
					progressView.setVisibility(View.GONE);
				} else {
					progressView.setMax(total);
					progressView.setProgress(current);
					if (total == current) { // 下载完成
						progressView.dismiss(800L);
					}
				}
			}
			if (containerView != null && adapterRef.get() != null) {
				ScaleImageViewAlbumAdapter adapter = adapterRef.get();
				// Skips updates when nothing has arrived yet and avoids dividing by zero or a
				// negative total.
				if (current != 0 && total > 0) {
					// For current 512 and total 2048: 25.0 becomes "25%". Truncation means
					// 2047/2048 gives 99, so the button hides only once current reaches total.
					float percent = current * 1f / total * 100f;
					int progress = (int) percent;
					// One builder per listener, cleared and reused on each update.
					if (percentBuilder == null)
						percentBuilder = new StringBuilder();
					else
						percentBuilder.delete(0, percentBuilder.length());
					percentBuilder.append(progress).append("%");
					String percentStr = percentBuilder.toString();
					percentText.setText(percentStr);
					progressBar.setProgress(progress);
					if (progress == 100)
						containerView.setVisibility(View.GONE);
					// The text and number are stored on the info so they outlive this listener and
					// the views.
					imageInfo.setPercentStr(percentStr);
					imageInfo.setPercent(progress);
				}
			}
		}
	}
}
