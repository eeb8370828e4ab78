/*
 * Reports a tap on a photo's cover to the adapter's OnPhotoClickListener, but only when that photo
 * is already selected.
 */
package com.renletra.adapter;

import android.view.View;

import com.renletra.obj.ImageItem;

class PhotoCoverClickListener implements View.OnClickListener {
	final PhotoGridAdapter.PhotoViewHolder holder;
	final PhotoGridAdapter adapter;

	PhotoCoverClickListener(PhotoGridAdapter.PhotoViewHolder holder, PhotoGridAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		//获取ImageItem
		ImageItem item = (ImageItem) holder.coverView.getTag();
		//判断是否存在选中集合中
		int idx = adapter.selection.indexOf(item);
		//如果存在就响应PhotoClick事件
		if(idx != -1 && adapter.clickListener != null){
			// The index passed is the photo's place in the selection, not its grid position.
			// Nothing happens when clickListener is null.
			adapter.clickListener.onPhotoClicked(item, idx);
		}
	}
}
