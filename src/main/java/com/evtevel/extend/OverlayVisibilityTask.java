/*
 * Shows or hides dialogLayer, and with it every button and the dialog panel inside it, switching
 * only between VISIBLE and INVISIBLE.
 */
package com.evtevel.extend;

import android.view.View;

final class OverlayVisibilityTask implements Runnable {
	
	final boolean visible;
	
	OverlayVisibilityTask(boolean visible) {
		this.visible = visible;
	}
	
	@Override
	public void run() {
		if(DYAppViewManager.instance.topLayer == null || DYAppViewManager.instance.dialogLayer == null) {
			return;
		}
		if(visible) {
			if(DYAppViewManager.instance.dialogLayer != null) {
				// A layer in the GONE state is left unchanged, because only INVISIBLE is switched
				// back to VISIBLE.
				if(DYAppViewManager.instance.dialogLayer.getVisibility() == View.INVISIBLE) {
					DYAppViewManager.instance.dialogLayer.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if(DYAppViewManager.instance.dialogLayer != null) {
				if(DYAppViewManager.instance.dialogLayer.getVisibility() == View.VISIBLE) {
					DYAppViewManager.instance.dialogLayer.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
