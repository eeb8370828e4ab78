package com.renletra.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.AppResources;
import com.renletra.activity.BaseActivity;
import com.renletra.misc.FolderLoader;
import com.renletra.misc.Logger;
import com.renletra.obj.ImageItem;
import com.renletra.obj.ImageItemList;
import com.zallarix.lib.image.ImageLoaderHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.e_2;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * 图片文件夹列表的Adapter
 */
public class FolderListAdapter extends BaseAdapter {

	/**
	 * 文件夹的ViewHolder
	 */
	class FolderViewHolder {
		ImageView folderCover;
		private TextView folderName;
		private TextView folderCount;
		private RelativeLayout coverLayout = null;
	}

	/**
	 * 
	 * Selected监听器
	 */
	public interface OnIndexSelectListener {
		void onIndexSelected(int position);
	}
	
	private BaseActivity activity;
	/**
	 * The list is held by reference, not copied, so the constructor's sort and getView's
	 * per-folder sorts reorder the caller's own lists.
	 */
	List<ImageItemList> folders;
	
	OnIndexSelectListener selectListener = null;

	public void setSelectListener(OnIndexSelectListener selectListener) {
		this.selectListener = selectListener;
	}
	
	/**
	 * This field is static and shared by every instance. It is passed unchanged to each
	 * imageLoader.a call here and in FolderThumbLoadListener.
	 */
	static DisplayImageOptions displayOptions = null;
	
	/**
	 * 图片加载器
	 */
	e_2 imageLoader = null;
	
	/**
	 * 原图路径和缩略图路径的Hashtable
	 */
	Hashtable<String, String> thumbnailPaths;
	
	FolderLoader folderHelper;

	FolderLoader.LoadCallback loadListener = new FolderAdapterListener(
			FolderListAdapter.this);

	/**
	 * folders must be non-null here because it is sorted at once, even though getCount also
	 * handles a null list.
	 */
	public FolderListAdapter(BaseActivity _activity, List<ImageItemList> folders) {
		
		this.activity = _activity;
		this.folders = folders;
		
		//初始化缓存
		this.thumbnailPaths = new Hashtable<String, String>();
		
		//对folders排序："-1"文件夹在前，其次是Camera，其余按名称排序
		Collections.sort(this.folders, new FolderOrderComparator(this));
		
		//创建并初始化FolderLoader
		this.folderHelper = new FolderLoader();
		this.folderHelper.init();
		
		//初始化ImageLoader
		ImageLoaderHolder.getInstance().init(activity.getApplication());
		imageLoader = ImageLoaderHolder.getInstance().imageLoader;
	}

	@Override
	public int getCount() {
		return folders != null ? folders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always returns null; callers use getFolder to get the row's ImageItemList.
		return null;
	}
	
	public ImageItemList getFolder(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		//声明ViewHolder
		FolderViewHolder holder = null;
		
		//如果convertView为null，那么设置holder
		if (convertView == null) {
			//创建文件夹的ViewHolder
			holder = new FolderViewHolder();
			
			//用View类填充图片文件夹的ItemLayout文件
			convertView = View.inflate(activity, AppResources.Layout.sdk_photo_folder_item, null);
			
			//设置封面ImageView，文件夹名称，文件夹item总数，封面大的布局父控件的组件
			holder.folderCover = (ImageView) convertView.findViewById(AppResources.Id.imageView_folder);
			holder.folderName = (TextView) convertView.findViewById(AppResources.Id.textView_folder_name);
			holder.folderCount = (TextView) convertView.findViewById(AppResources.Id.textView_folder_count);
			// Only the inflate branch attaches the cover click listener; recycled views keep
			// theirs. The position tag set below is refreshed on every call, so the listener sees
			// the current row.
			holder.coverLayout = (RelativeLayout) convertView.findViewById(AppResources.Id.cover);
			
			//设置封面大布局的监听器
			holder.coverLayout.setOnClickListener(new FolderCoverClickListener(this));
			
			//设置Tag为holder
			convertView.setTag(holder);
			
		} else {
			//获取convertView中的holder
			holder = (FolderViewHolder) convertView.getTag();
		}
		
		//给封面大的布局视图设置Tag（Integer）为当前的Item的position
		holder.coverLayout.setTag(Integer.valueOf(position));
		
		//获取相应Item的ImageItemList
		ImageItemList imageFolder = folders.get(position);
		
		//设置文件夹的ItemCount，设置文件夹Title
		holder.folderCount.setText(imageFolder.getCount()
				+ activity.getResources().getString(
						AppResources.ResString.web_sdk_zhang));
		holder.folderName.setText(imageFolder.getTitle());
		
		//如果ImageItemList中的List<ImageItem>不为null，也不数量不为0
		if (imageFolder.getItems() != null && imageFolder.getItems().size() > 0) {
			//为相应的文件夹封面设置图片
			List<ImageItem> students = imageFolder.getItems();
			
			//调用Collections的sort方法进行排序，指定ImageDateComparator用于排序
			Collections.sort(students, new ImageDateComparator(this));
			
			//声明缩略图路径和原始路径
			String tmb = students.get(0).getThumbnailPath();
			// The list was just sorted newest first, so index 0 is the most recently added image.
			// Its original path also becomes the cover's tag, which the failure listener reads.
			String srcPath = students.get(0).getImagePath();
			
			//使用tag保存原始图片path
			holder.folderCover.setTag(srcPath);
			
			//如果缩略图路径不为null，并且也不为空字符串
			if (tmb != null && tmb.length() != 0) {
				//将srcPath作为key，保存到HashTable中
				thumbnailPaths.put(srcPath, tmb);
				//使用imageLoader对缩略图进行加载，并指定holder
				imageLoader.a("file://" + tmb, "",
						holder.folderCover, displayOptions,
						//指定FolderThumbLoadListener对象
						new FolderThumbLoadListener(this, holder));
				
			} else {
				//imageLoader对原始图的加载，并指定FolderImageLoadListener对象
				imageLoader.a("file://" + srcPath, "",
						holder.folderCover, displayOptions,
						new FolderImageLoadListener(this));
			}
		} 
		else {
			//清空holder的封面图
			holder.folderCover.setImageBitmap(null);
			// An empty or null image list clears the recycled cover, so an earlier folder's
			// picture is not left showing.
			Logger.log("no images in bucket " + imageFolder.getTitle());
		}
		return convertView;
	}
}
