/*
 * Detaches the dialog panel from dialogLayer and empties dialogButtons but keeps the map object;
 * screen-layer buttons stay. With no panel present it does nothing and skips requestLayout.
 */
package com.evtevel.extend;

final class RemoveDialogTask implements Runnable {
	@Override
	public void run() {
		if(DYAppViewManager.instance.topLayer == null || DYAppViewManager.instance.dialogLayer == null) {
			return;
		}
		if(DYAppViewManager.instance.overlayLayer != null) {
			DYAppViewManager.instance.dialogLayer.removeView(DYAppViewManager.instance.overlayLayer);
			DYAppViewManager.instance.overlayLayer = null;
			if(DYAppViewManager.instance.dialogButtons != null) {
				DYAppViewManager.instance.dialogButtons.clear();
			}
			DYAppViewManager.instance.topLayer.requestLayout();
		}	
	}
}
