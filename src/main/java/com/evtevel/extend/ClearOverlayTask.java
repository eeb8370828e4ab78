/*
 * Removes dialogLayer from topLayer and drops both button maps and the panel reference. topLayer
 * stays in place, so OverlayBackgroundTask can build a fresh layer later.
 */
package com.evtevel.extend;

final class ClearOverlayTask implements Runnable {	
	@Override
	public void run() {
		if(DYAppViewManager.instance.topLayer == null || DYAppViewManager.instance.dialogLayer == null) {
			return;
		}
		if(DYAppViewManager.instance.buttons != null) {
			DYAppViewManager.instance.buttons.clear();
			DYAppViewManager.instance.buttons = null;
		}
		if(DYAppViewManager.instance.dialogButtons != null) {
			DYAppViewManager.instance.dialogButtons.clear();
			DYAppViewManager.instance.dialogButtons = null;
		}
		// overlayLayer is a child of dialogLayer, so removing dialogLayer also takes the panel off
		// screen.
		DYAppViewManager.instance.overlayLayer = null;
		DYAppViewManager.instance.topLayer.removeView(DYAppViewManager.instance.dialogLayer);
		DYAppViewManager.instance.dialogLayer = null;
		DYAppViewManager.instance.topLayer.requestLayout();
	}
}
