/*
 * Keeps the shared ImageSelector in step with a photo's check box and caps how many photos can be
 * selected.
 */
package com.renletra.adapter;

import android.widget.Toast;

import com.renletra.AppResources;
import com.renletra.obj.ImageItem;
import com.renletra.widget.checkbox.CheckChangeListener;
import com.renletra.widget.checkbox.PhotoCheckBox;

class PhotoCheckListener implements CheckChangeListener {
	final PhotoGridAdapter.PhotoViewHolder holder;
	final PhotoGridAdapter adapter;

	PhotoCheckListener(PhotoGridAdapter.PhotoViewHolder holder, PhotoGridAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	//当该PhotoCheckBox的选定状态发生变化时会调用此函数
	@Override
	public void onCheckChanged(PhotoCheckBox checkbox, boolean isChecked) {
		//获取checkbox的tag，也就是获取ImageItem对象
		ImageItem item = (ImageItem) checkbox.getTag();
		if(isChecked){
			// At the cap, the box is unchecked again and a toast shows maxSelection between two
			// resource strings. With the default of 9, a tenth check is undone.
			if(adapter.selection.getSelectedCount() >= adapter.maxSelection){
				holder.checkBox.setChecked(false);
				Toast.makeText(adapter.activity, adapter.activity.getString(AppResources.ResString.web_sdk_mention_max_upload_size)+adapter.maxSelection+adapter.activity.getString(AppResources.ResString.web_sdk_photo_per), Toast.LENGTH_SHORT).show();
			}else{
				//在ImageSelector中选中该图片
				adapter.selection.selectItem(item);
			}
				
		}else{	
			//在ImageSelector中把该图片取消
			adapter.selection.deselectItem(item);
		}
	}
}
