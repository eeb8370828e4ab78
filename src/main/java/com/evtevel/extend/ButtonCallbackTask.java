/*
 * Runnable that passes a button id to the native DYAppViewManager.nativeOnButtonCallback when run.
 */
package com.evtevel.extend;

final class ButtonCallbackTask implements Runnable {
	
	final int buttonId;
	
	ButtonCallbackTask(int buttonId) {
		this.buttonId = buttonId;
	}
	
	@Override
	public void run() {
		DYAppViewManager.nativeOnButtonCallback(buttonId);
	}
}
