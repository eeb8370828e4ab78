package com.renletra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renletra.AppResources;
import com.renletra.activity.BaseActivity;
import com.renletra.manager.AppManager;
import com.renletra.misc.FolderLoader;
import com.renletra.misc.Logger;
import com.renletra.misc.UniqueSet;
import com.renletra.obj.ImageItem;
import com.renletra.session.ImageSelector;
import com.renletra.widget.checkbox.PhotoSelectImageCheckBox;
import com.zallarix.lib.image.ImageLoaderHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.e_2;

import java.util.Hashtable;
import java.util.LinkedList;

public class PhotoGridAdapter extends BaseAdapter {

	/**
	 * Photo 的CheckBox改变事件的监听器
	 * 方法 onChanged
	 */
	public interface OnChangeListener {
		void onChanged();
	}

	/**
	 * Photo 的单击事件的监听器
	 * 方法 onPhotoClicked
	 */
	public static interface OnPhotoClickListener {
		public void onPhotoClicked(ImageItem photo, int position);
	}

	/**
	 * 单个Photo Item的视图Holder
	 */
	class PhotoViewHolder {
		/**
		 * 所属的Adapter
		 */
		final PhotoGridAdapter adapter = PhotoGridAdapter.this;
		ImageView photoView = null;
		ImageView coverView = null;
		PhotoSelectImageCheckBox checkBox = null;
		private ImageItem item;

		public PhotoViewHolder(View view) {
			item = null;
			photoView = (ImageView) view.findViewById(AppResources.Id.imageView_photo);
			coverView = (ImageView) view.findViewById(AppResources.Id.cover);
			checkBox = (PhotoSelectImageCheckBox) view.findViewById(AppResources.Id.checkbox_select_item);
			checkBox.setVisibility(View.VISIBLE);
			// The listeners are attached once per inflated view. They read the current item from
			// tags that bind resets, so a recycled holder can serve any row.
			checkBox.setOnCheckChangeListener(new PhotoCheckListener(this, PhotoGridAdapter.this));
			coverView.setOnClickListener(new PhotoCoverClickListener(this, PhotoGridAdapter.this));

		}

		public void bind(ImageItem _item) {
			this.item = _item;
			// The check box and cover carry the ImageItem. The photo view carries the original
			// path, which PhotoLoadListener reads to decide on a fallback.
			this.checkBox.setTag(this.item);
			this.coverView.setTag(this.item);
			this.photoView.setTag(this.item.getImagePath());

			// Both branches set the box explicitly, so a recycled view does not keep the previous
			// item's checked state.
			if (item.isSelected()) {
				this.checkBox.setChecked(true);
			} else {
				this.checkBox.setChecked(false);
			}
			this.loadImage(this.item);
		}

		public void loadImage(ImageItem _item) {

			String imgPath = _item.getImagePath();
			//获取PhotoItem的缩略图
			String thumPath = _item.getThumbnailPath();

			Logger.d("test", "ImageGridAdapter, loadImage, image=" + imgPath
					+ ", thum=" + thumPath);

			// Without a thumbnail the original is used directly, and PhotoLoadLogListener only
			// logs a failure, since there is nothing to fall back to.
			if (thumPath == null || thumPath.length() == 0) {
				imageLoader.a("file://" + imgPath, "", photoView,
						displayOptions, new PhotoLoadLogListener(this));
			} else {
				// The mapping is recorded before the call, so a failure callback can find it.
				thumbnailPaths.put(imgPath, thumPath);
				imageLoader.a("file://" + thumPath, "", photoView,
						displayOptions, new PhotoLoadListener(this));
			}
		}
	}

	/**
	 * 上下文
	 */
	Activity activity;
	
	private LinkedList<ImageItem> photos;
	
	/**
	 * 已经选择的Photo
	 */
	ImageSelector selection = null;
	
	/**
	 * 最大选定数量，默认值为9
	 */
	int maxSelection = 9;
	
	private OnChangeListener changeListener;

	/**
	 * Photo单击的监听器
	 */
	OnPhotoClickListener clickListener = null;

	FolderLoader.LoadCallback loadListener = new PhotoAdapterListener(this);

	private static com.nostra13.universalimageloader.core.ImageLoaderConfiguration loaderConfig = null;
	
	static DisplayImageOptions displayOptions = null;
	
	/**
	 * 图片加载助手
	 */
	e_2 imageLoader = null;
	
	/**
	 * 图像路径和缩略图路径的Hashtable
	 */
	Hashtable<String, String> thumbnailPaths;
	
	private UniqueSet<View> recycler = null;

	/**
	 * items is kept by reference, so changes the caller makes to it show on the next refresh.
	 * selection comes from AppManager rather than being created here.
	 */
	public PhotoGridAdapter(BaseActivity activity, LinkedList<ImageItem> items) {
		recycler = new UniqueSet<View>();
		//初始化缩略图Hashtable
		thumbnailPaths = new Hashtable<String, String>();
		//初始化PhotoItemList
		this.photos = items;
		this.activity = activity;

		//获取图片选择器
		selection = AppManager.getInstance().getImageSelector();

		//初始话图片加载助手
		ImageLoaderHolder.getInstance().init(activity.getApplication());
		imageLoader = ImageLoaderHolder.getInstance().imageLoader;
	}

	/**
	 * 设置PhotoChangedListener
	 * @param listener
	 */
	public void setChangeListener(OnChangeListener listener) {
		this.changeListener = listener;
	}
	
	/**
	 * 设置最大选定Photo的数量
	 */
	public void setMaxSelection(int value) {
		this.maxSelection = value;
	}

	@Override
	public int getCount() {
		return photos == null ? 0 : photos.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position; getView reads photos
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		//声明PhotoViewHolder
		PhotoViewHolder holder = null;
		
		if (convertView == null) {
			//利用布局文件初始化View
			convertView = View.inflate(activity, AppResources.Layout.sdk_photo_item, null);
			//为绑定该Item的Holder
			holder = new PhotoViewHolder(convertView);
			//设置GridItemView的Tag为PhotoViewHolder
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}

		//绑定
		holder.bind(this.photos.get(position));
		
		//将当前layout加入集合
		recycler.add(convertView);

		return convertView;
	}



	@Override
	public void notifyDataSetChanged() {
		// The change listener runs before the grid refreshes.
		if (this.changeListener != null)
			this.changeListener.onChanged();
		super.notifyDataSetChanged();
	}

	public void notifyChanged() {
		// Unlike notifyDataSetChanged, this tells only the listener and leaves the grid's cells as
		// they are.
		if (this.changeListener != null)
			this.changeListener.onChanged();
	}
}
