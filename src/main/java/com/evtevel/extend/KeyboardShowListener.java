/*
 * Handles the input box's show bounds change: it logs the old and new bounds and posts
 * KeyboardShowTask with both bounds to the game thread.
 */
package com.evtevel.extend;

import android.util.Log;

import com.zallarix.inputbox.BoundsCallback;

import org.evtevel.lib.Cocos2dxActivity;

class KeyboardShowListener implements BoundsCallback {
	final InputBoxCreateTask task;
	
	KeyboardShowListener(final InputBoxCreateTask task) {
		this.task = task;
	}
	
	@Override
	public void onBoundsChanged(int preX, int preY, int preW, int preH,
			int x, int y, int w, int h) {
		Log.d("DYInputBox", "onKeyboardWillShow preX=" + preX + 
                ",preY=" + preY + 
                ", preW=" + preW + 
                ",preH=" + preH + 
                ",x=" + x +
                ",y=" + y +
                ",w=" + w +
                ",H=" + h
				);
		// With no input box or activity, the change is logged only.
		if(DYInputBox.instance == null || DYInputBox.instance.activity == null)
			return;
		Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity)DYInputBox.instance.activity;
		Cocos2dxActivity.runOnGameThread(new KeyboardShowTask(KeyboardShowListener.this, preX, preY, preW, preH, x, y, w, h));
	}
	
}
