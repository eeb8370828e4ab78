/*
 * Places one image button inside the overlayLayer panel, positioned relative to the panel rather
 * than the screen. run() reads the panel size from its layout params and clamps the button so it
 * stays inside the panel. It then attaches the button with an AddDialogButtonClickListener,
 * decodes the image and stores the button in dialogButtons under its slot. It requires topLayer,
 * dialogLayer and overlayLayer, so AddDialogTask must have created the panel first.
 */
package com.evtevel.extend;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import org.evtevel.lib.Cocos2dxHelper;

final class AddDialogButtonTask implements Runnable {
	
	final int width;
	final int height;
	final int marginLeft;
	final int marginBottom;
	final int slot;
	final boolean sliced;
	final int sliceWidth;
	final int sliceHeight;
	final byte[] imageData;
	
	AddDialogButtonTask(int width, int height, int marginLeft,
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
		if(DYAppViewManager.instance.topLayer == null || DYAppViewManager.instance.dialogLayer == null || DYAppViewManager.instance.overlayLayer == null) {
			return;
		}
		
		// These are the params AddDialogTask set on the panel, so width and height hold its pixel
		// size.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) DYAppViewManager.instance.overlayLayer.getLayoutParams();
		int dialogWidth = layoutParams.width;
		int dialogHeight = layoutParams.height;
		
		int x = marginLeft;//在OPENGL中是左下角,在android中是左上角
		// Example: a panel 400 wide, a button width of 100 and a marginLeft of 350 give 300, the
		// last position that keeps the button inside; a margin of 0 or less gives 0.
		x = x > 0? (x < dialogWidth - width ? x : dialogWidth - width) : 0;
		int y = (dialogHeight - height) - marginBottom;//在OPENGL中是左下角,在android中是左上角
		// Example: a panel 300 high, a button height of 80 and a marginBottom of 20 give a top
		// margin of 200; a marginBottom of -20 would give 240, which is clamped to 220.
		y = y > 0? (y < dialogHeight - height ? y : dialogHeight - height) : 0;	
		
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(width, height);
		buttonParams.leftMargin = x;
		buttonParams.topMargin = y;
		
		ImageButton button = new ImageButton(DYAppViewManager.instance.activity);
		button.setLayoutParams(buttonParams);
		
		DYAppViewManager.instance.overlayLayer.addView(button);
		button.setOnClickListener(new AddDialogButtonClickListener(this));
		
		Bitmap bitmap = null;
		if(sliced) {
			bitmap = DYUtility.createBitmapFromBytes(sliceWidth, sliceHeight, imageData);
		} else {
			bitmap = DYUtility.decodeBitmap(imageData);
		}
		if(bitmap == null) {
			Cocos2dxHelper.nativeLogToEngine("addButton-->Error:bitmap is null");
			DYAppViewManager.instance.overlayLayer.removeView(button);
			return;
		}	
		
		if (Build.VERSION.SDK_INT >= 16) {
			button.setBackground(null);
		} else {
			button.setBackgroundDrawable(null);
		}
		button.setBackgroundColor(0);
		button.setImageBitmap(bitmap);
		DYAppViewManager.instance.topLayer.requestLayout();
		
		// Reusing a slot replaces the map entry and removes the older button from the panel.
		View oldButton = DYAppViewManager.instance.dialogButtons.get(slot);
		if(oldButton != null) {
			DYAppViewManager.instance.overlayLayer.removeView(oldButton);
		}
		DYAppViewManager.instance.dialogButtons.put(slot, button);
	}
}
