/*
 * Removes the button with the given slot from the buttons map and from the dialogButtons map,
 * detaching each from its parent view. Each map is checked separately, so one call can remove a
 * screen button and a panel button that share a number.
 */
package com.evtevel.extend;

import android.widget.ImageButton;

final class RemoveButtonTask implements Runnable {
	
	final int slot;
	
	RemoveButtonTask(int slot) {
		this.slot = slot;
	}
	
	@Override
	public void run() {
		if(DYAppViewManager.instance.topLayer == null || DYAppViewManager.instance.dialogLayer == null) {
			return;
		}
		if(DYAppViewManager.instance.buttons != null && DYAppViewManager.instance.buttons.containsKey(slot)) {
			ImageButton button = DYAppViewManager.instance.buttons.get(slot);
			DYAppViewManager.instance.dialogLayer.removeView(button);
			DYAppViewManager.instance.buttons.remove(slot);
		}
		
		if(DYAppViewManager.instance.dialogButtons != null && DYAppViewManager.instance.dialogButtons.containsKey(slot)) {
			ImageButton button = DYAppViewManager.instance.dialogButtons.get(slot);
			DYAppViewManager.instance.overlayLayer.removeView(button);
			DYAppViewManager.instance.dialogButtons.remove(slot);
		}
		DYAppViewManager.instance.topLayer.requestLayout();
	}

}
