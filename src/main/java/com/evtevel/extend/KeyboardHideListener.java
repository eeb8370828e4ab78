/*
 * Handles the input box's hide layout change: it logs the old and new bounds, gives focus back to
 * the GL surface view, and posts KeyboardHideTask with both bounds to the game thread.
 */
package com.evtevel.extend;

import android.util.Log;

import com.zallarix.inputbox.LayoutCallback;

import org.evtevel.lib.Cocos2dxActivity;

class KeyboardHideListener implements LayoutCallback {
	final InputBoxCreateTask task;
	
	KeyboardHideListener(final InputBoxCreateTask task) {
		this.task = task;
	}
	
	@Override
	public void onLayoutChanged(int preX, int preY, int preW, int preH, int x,
			int y, int w, int h) {
		Log.d("DYInputBox", "onKeyboardWillHide preX=" + preX + 
		              ",preY=" + preY + 
		              ", preW=" + preW + 
		              ",preH=" + preH + 
		              ",x=" + x +
		              ",y=" + y +
		              ",w=" + w +
		              ",H=" + h
		  );
		
		if(DYInputBox.instance == null || DYInputBox.instance.activity == null)
			return;
		// Focus returns to the game surface only when an input box and activity exist, and before
		// the native side is notified.
		Cocos2dxActivity.getGLSurfaceView().requestFocus();
		Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity)DYInputBox.instance.activity;
		Cocos2dxActivity.runOnGameThread(new KeyboardHideTask(KeyboardHideListener.this, preX, preY, preW, preH, x, y, w, h));
	}

}
