/*
 * Creates the single dialog panel (overlayLayer) inside dialogLayer, sizes and places it from a
 * bottom-left margin, and sets a decoded bitmap as its background. Only one panel can exist: if
 * overlayLayer is already set, run() logs a warning to the engine and changes nothing. Creating
 * the panel also creates the dialogButtons map if it is absent; AddDialogButtonTask and
 * RemoveButtonTask use that map later.
 */
package com.evtevel.extend;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

final class AddDialogTask implements Runnable {
	
	final int width;
	final int height;
	final int marginLeft;
	final int marginBottom;
	final boolean sliced;
	final int sliceWidth;
	final int sliceHeight;
	final byte[] imageData;
	
	AddDialogTask(int width, int height, int marginLeft,
			int marginBottom, boolean sliced, int sliceWidth, int sliceHeight,
			byte[] imageData) {
		this.width = width;
		this.height = height;
		this.marginLeft = marginLeft;
		this.marginBottom = marginBottom;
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
		
		if(DYAppViewManager.instance.overlayLayer == null) {
			DYAppViewManager.instance.overlayLayer = new RelativeLayout(DYAppViewManager.instance.activity);
			// The map is created only together with a panel; RemoveDialogTask clears it but keeps
			// the object, so a later panel reuses it.
			if(DYAppViewManager.instance.dialogButtons == null) {
				DYAppViewManager.instance.dialogButtons = new Hashtable<Integer, ImageButton>();
			}
			int x = marginLeft;//在OPENGL中是左下角,在android中是左上角
			// Example: a screen height of 1080, a panel height of 400 and a marginBottom of 100
			// give a top margin of 580; AddDialogButtonTask later reads these params back to get
			// the panel size.
			int y = Cocos2dxActivity.trueScreenHeight - (height + marginBottom);//在OPENGL中是左下角,在android中是左上角
			y = y <= 0? 0 : y;
			
			RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(width, height);
			overlayParams.leftMargin = x;
			overlayParams.topMargin = y;
			DYAppViewManager.instance.overlayLayer.setLayoutParams(overlayParams);
			DYAppViewManager.instance.dialogLayer.addView(DYAppViewManager.instance.overlayLayer);
						
			Bitmap bitmap = null;
			if(sliced) {
				bitmap = DYUtility.createBitmapFromBytes(sliceWidth, sliceHeight, imageData);
			} else {
				bitmap = DYUtility.decodeBitmap(imageData);
			}
			if(bitmap == null) {
				Cocos2dxHelper.nativeLogToEngine("addDialog-->Error:bitmap is null");
				return;
			}
			
			if (Build.VERSION.SDK_INT >= 16) {
				// The bitmap becomes the panel's background, stretched to the panel's bounds,
				// rather than a child view, so buttons added later draw above it.
				DYAppViewManager.instance.overlayLayer.setBackground(new BitmapDrawable(DYAppViewManager.instance.activity.getResources(), bitmap));
			} else {
				DYAppViewManager.instance.overlayLayer.setBackgroundDrawable(new BitmapDrawable(DYAppViewManager.instance.activity.getResources(), bitmap));
			}				
			DYAppViewManager.instance.topLayer.requestLayout();
		} else {
			Cocos2dxHelper.nativeLogToEngine("AddDialog-->Wanning:a dialog exist,please remove it first!");
		}
	}
}
