/*
 * Tears down all overlay state: it clears both button maps and removes dialogLayer from topLayer.
 * It finally sets topLayer, activity and DYAppViewManager.instance itself to null.
 */
package com.evtevel.extend;

final class ReleaseViewsTask implements Runnable{
		
	@Override
	public void run() {
		if(DYAppViewManager.instance.dialogButtons != null) {
			DYAppViewManager.instance.dialogButtons.clear();
			DYAppViewManager.instance.dialogButtons = null;
		}
		DYAppViewManager.instance.overlayLayer = null;
		if(DYAppViewManager.instance.buttons != null) {
			DYAppViewManager.instance.buttons.clear();
			DYAppViewManager.instance.buttons = null;
		}
		if(DYAppViewManager.instance.dialogLayer != null) {
			DYAppViewManager.instance.topLayer.removeView(DYAppViewManager.instance.dialogLayer);
			DYAppViewManager.instance.dialogLayer = null;
		}
		DYAppViewManager.instance.topLayer.requestLayout();
		DYAppViewManager.instance.topLayer = null;
		DYAppViewManager.instance.activity = null;
		// The add, remove, clear and visibility tasks read fields of instance without checking it,
		// so this must be the last of them run.
		DYAppViewManager.instance = null;
	}
}
