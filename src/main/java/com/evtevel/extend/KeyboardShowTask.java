package com.evtevel.extend;

/**
 * Passes the bounds of the shown input bar to native code. It is posted onto the game thread.
 * The bar appears without an animation, so the duration is 0.
 */
final class KeyboardShowTask implements Runnable {
	final KeyboardShowListener listener;
	final int preX, preY, preW, preH;
	final int x, y, w, h;
	
	KeyboardShowTask(KeyboardShowListener listener, int preX, int preY, int preW, int preH,
			int x, int y, int w, int h) {
		this.listener = listener;
		this.preX = preX;
		this.preY = preY;
		this.preW = preW;
		this.preH = preH;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	
	public void run() {
		DYInputBox.nativeOnKeyboardWillShow(preX, preY, preW, preH, x, y, w, h, 0f);
	}
}
