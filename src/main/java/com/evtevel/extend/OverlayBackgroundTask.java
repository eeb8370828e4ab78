/*
 * Creates dialogLayer on first use, as a full-size child of topLayer together with the buttons
 * map, and then sets or clears its background. The add, remove, clear and visibility tasks return
 * early while dialogLayer is null, so this task has to run before any button or dialog can be
 * added.
 */
package com.evtevel.extend;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

final class OverlayBackgroundTask implements Runnable {
	
	final boolean hasBackground;
	final byte[] imageData;
	
	OverlayBackgroundTask(boolean hasBackground, byte[] imageData) {
		this.hasBackground = hasBackground;
		this.imageData = imageData;
	}
	
	@Override
	public void run() {
		
		if(DYAppViewManager.instance.topLayer == null) {
			return;
		}
		
		// Repeated calls reuse the existing layer and map and only change the background.
		if(DYAppViewManager.instance.dialogLayer == null) {
			DYAppViewManager.instance.dialogLayer = new RelativeLayout(DYAppViewManager.instance.activity);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			DYAppViewManager.instance.topLayer.addView(DYAppViewManager.instance.dialogLayer, lp);
			if(DYAppViewManager.instance.buttons == null) {
				DYAppViewManager.instance.buttons = new Hashtable<Integer, ImageButton>();
			}
		}	
		
		if(hasBackground) {
			// Unlike the button tasks, there is no sliced path here, so imageData must be an
			// encoded image; on a failed decode the previous background stays.
			Bitmap bitmap = DYUtility.decodeBitmap(imageData);
			if(bitmap == null) {
				Cocos2dxHelper.nativeLogToEngine("addOverLayout-->Error:bitmap is null");
				return;
			}
			if (Build.VERSION.SDK_INT >= 16) {
				DYAppViewManager.instance.dialogLayer.setBackground(new BitmapDrawable(DYAppViewManager.instance.activity.getResources(), bitmap));
			} else {
				DYAppViewManager.instance.dialogLayer.setBackgroundDrawable(new BitmapDrawable(DYAppViewManager.instance.activity.getResources(), bitmap));
			}
		} else {
			if (Build.VERSION.SDK_INT >= 16) {
				DYAppViewManager.instance.dialogLayer.setBackground(null);
			} else {
				DYAppViewManager.instance.dialogLayer.setBackgroundDrawable(null);
			}
		}
		DYAppViewManager.instance.topLayer.requestLayout();
	}
}
