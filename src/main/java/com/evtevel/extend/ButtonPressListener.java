/*
 * Receives button selections from the input box widget and forwards the selected index to the game
 * thread.
 */
package com.evtevel.extend;

import android.util.Log;

import com.zallarix.inputbox.IndexCallback;

import org.evtevel.lib.Cocos2dxActivity;

class ButtonPressListener implements IndexCallback {
	final InputBoxCreateTask task;
	
	ButtonPressListener(final InputBoxCreateTask task) {
		this.task = task;
	}
	
	@Override
	public void onIndexSelected(int which) {
		Log.d("DYInputBox", "onPressedButton" + which);
		
		// If no input box or activity exists, the selection is logged and then dropped, so native
		// code never hears of it.
		if(DYInputBox.instance == null || DYInputBox.instance.activity == null)
			return;
		Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity)DYInputBox.instance.activity;
		Cocos2dxActivity.runOnGameThread(new ButtonPressTask(ButtonPressListener.this, which));
	}
	
}
