/*
 * Builds one image button on dialogLayer from image bytes and places it using a bottom-left
 * margin. run() turns that margin into a top margin and attaches the button with an
 * AddButtonClickListener bound to this task. It then decodes the bitmap and records the button in
 * the buttons map under its slot. It needs topLayer and dialogLayer to exist already and does
 * nothing otherwise.
 */
package com.evtevel.extend;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

final class AddButtonTask implements Runnable {
	
	final int width;
	final int height;
	final int marginLeft;
	final int marginBottom;
	final int slot;
	/**
	 * When true, imageData is turned into a bitmap of sliceWidth by sliceHeight through
	 * createBitmapFromBytes; otherwise it is decoded as an encoded image.
	 */
	final boolean sliced;
	final int sliceWidth;
	final int sliceHeight;
	final byte[] imageData;
	
	AddButtonTask(int width, int height, int marginLeft,
			int marginBottom, int slot, boolean sliced, int sliceWidth,
			int sliceHeight, byte[] imageData) {
		this.width = width;
		this.height = height;
		this.marginLeft = marginLeft;
		this.marginBottom = marginBottom;
		this.slot = slot;
		this.sliced = sliced;
		this.sliceWidth = sliceWidth;
		this.sliceHeight = sliceHeight;
		this.imageData = imageData;
	}
	
	@Override
	public void run() {
		if(DYAppViewManager.instance.topLayer == null || DYAppViewManager.instance.dialogLayer == null) {
			return;
		}
		
		int x = marginLeft;//在OPENGL中是左下角,在android中是左上角
		// Example: a screen height of 720, a height of 100 and a marginBottom of 20 give a top
		// margin of 720 - 120 = 600; a negative result is clamped to 0 on the next line.
		int y = Cocos2dxActivity.trueScreenHeight - (height + marginBottom);//在OPENGL中是左下角,在android中是左上角
		y = y <= 0? 0 : y;	
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.leftMargin = x;
		layoutParams.topMargin = y;
		
		ImageButton button = new ImageButton(DYAppViewManager.instance.activity);
		button.setLayoutParams(layoutParams);
		
		// The button is attached and clickable before its bitmap is loaded. On a failed decode it
		// is removed from dialogLayer and is never put into buttons.
		DYAppViewManager.instance.dialogLayer.addView(button);
		button.setOnClickListener(new AddButtonClickListener(this));
		
		Bitmap bitmap = null;
		if(sliced) {
			bitmap = DYUtility.createBitmapFromBytes(sliceWidth, sliceHeight, imageData);
		} else {
			bitmap = DYUtility.decodeBitmap(imageData);
		}
		if(bitmap == null) {
			Cocos2dxHelper.nativeLogToEngine("addButton-->Error:bitmap is null");
			DYAppViewManager.instance.dialogLayer.removeView(button);
			return;
		}	
		
		// setBackground exists from API 16 and older devices use setBackgroundDrawable;
		// setBackgroundColor(0) then makes the background transparent, so only the bitmap shows.
		if (Build.VERSION.SDK_INT >= 16) {
			button.setBackground(null);
		} else {
			button.setBackgroundDrawable(null);
		}
		button.setBackgroundColor(0);
		button.setImageBitmap(bitmap);
		DYAppViewManager.instance.topLayer.requestLayout();
		
		// Reusing a slot replaces the map entry and removes the older button view from the layer.
		View oldButton = DYAppViewManager.instance.buttons.get(slot);
		if(oldButton != null) {
			DYAppViewManager.instance.dialogLayer.removeView(oldButton);
		}
		DYAppViewManager.instance.buttons.put(slot, button);
	}
}
