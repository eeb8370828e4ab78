/*
 * Game-thread task that tells native code the input box's edit state changed.
 */
package com.evtevel.extend;

//变化
class EditChangedTask implements Runnable {
	final InputBoxListener listener;
	
	EditChangedTask(final InputBoxListener listener) {
		this.listener = listener;
	}
	
	public void run() {
		DYInputBox.notifyEditChanged();
	}
}
