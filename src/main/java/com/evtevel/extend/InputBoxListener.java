/*
 * Receives text and open/close events from the input box widget and posts one matching task per
 * event to the game thread. onClose posts EditChangedTask and onOpen posts EditReturnTask. Each
 * event is dropped when no input box or activity exists.
 */
package com.evtevel.extend;

import com.zallarix.inputbox.EventCallback;

import org.evtevel.lib.Cocos2dxActivity;

class InputBoxListener implements EventCallback {
	final InputBoxCreateTask task;
	
	InputBoxListener(final InputBoxCreateTask task) {
		this.task = task;
	}
	
	@Override
	public void onClose() {
		if(DYInputBox.instance == null || DYInputBox.instance.activity == null)
			return;
		Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity)DYInputBox.instance.activity;
		Cocos2dxActivity.runOnGameThread(new EditChangedTask(InputBoxListener.this));
	}

	@Override
	public void onMessageDetail(String before, String current,
			int changeStart, int endingLength) {
		if(DYInputBox.instance == null || DYInputBox.instance.activity == null)
			return;
		
		Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity)DYInputBox.instance.activity;
		Cocos2dxActivity.runOnGameThread(new InsertTextTask(InputBoxListener.this, current, changeStart, endingLength, before));
	}

	@Override
	public void onMessage(String current, int start, int removedCount) {
		if(DYInputBox.instance == null || DYInputBox.instance.activity == null)
			return;
		Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity)DYInputBox.instance.activity;
		Cocos2dxActivity.runOnGameThread(new RemoveTextTask(InputBoxListener.this, start, removedCount, current));
	}

	@Override
	public void onMessageFull(String before, String current, int start,
			int before2, int ending) {
		if(DYInputBox.instance == null || DYInputBox.instance.activity == null)
			return;
		Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity)DYInputBox.instance.activity;
		Cocos2dxActivity.runOnGameThread(new ModifyTextTask(InputBoxListener.this, current, start, before2, ending, before));
	}

	@Override
	public void onOpen() {
		if(DYInputBox.instance == null || DYInputBox.instance.activity == null)
			return;
		Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity)DYInputBox.instance.activity;
		Cocos2dxActivity.runOnGameThread(new EditReturnTask(InputBoxListener.this));
	}
}
