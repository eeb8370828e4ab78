/*
 * Carries a pressed button slot onto the game thread and reports it to native code.
 */
package com.evtevel.extend;

class ButtonPressTask implements Runnable{
	final ButtonPressListener listener;
	final int slot;
	
	ButtonPressTask(final ButtonPressListener listener, final int slot) {
		this.listener = listener;
		this.slot = slot;
	}
	
	public void run() {
		DYInputBox.nativeOnPressedButton(slot);
	}
}
