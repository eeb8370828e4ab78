/*
 * Static facade over a single input box widget that game code drives. Almost every call posts a
 * task to the main thread through Cocos2dxActivity.runOnMainThread and returns at once.
 * createInputBox posts a release first when an instance exists and then posts InputBoxCreateTask,
 * which builds the new instance. The listeners wired by that task call back into the native
 * methods declared here, on the game thread. The current text is also cached in a static field, so
 * getString can answer without touching the widget.
 */
package com.evtevel.extend;

import android.app.Activity;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

public class DYInputBox {	
	/**
	 * Replaced on the main thread by InputBoxCreateTask, and read by the listeners and
	 * getCursorPos.
	 */
	static DYInputBox instance = null;
	/**
	 * Holds the height passed to the most recent createInputBox, stored once the create task runs.
	 */
	static float inputHeight = 0;
	/**
	 * Written synchronously by setString, so it can differ from the widget until the posted update
	 * has run.
	 */
	static String text = ""; //当前输入框的字符串
	com.zallarix.inputbox.InputBox inputView = null;
	Activity activity = null;
	FrameLayout contentLayer = null;
	RelativeLayout inputLayer = null;
	
	static void notifyEditChanged() {
		nativeOnEditChanged();
	}
		
	/**
	 * Needs a non-null Cocos2dxActivity, and it registers itself as the shared instance as a side
	 * effect.
	 */
	DYInputBox() {
		activity = Cocos2dxHelper.getActivity();
		contentLayer = ((Cocos2dxActivity)activity).getRootFrame();
		inputLayer = new RelativeLayout(activity);
		instance = this;
	}
	
	public static void createInputBox(final float height, final float width)
	{
		Log.d("DYInputBox", "createInputBox hight:" + height);	
		// The release task is posted before the create task.
		if (instance != null)
		{
			DYInputBox.releaseInputBox();
		}
		Cocos2dxActivity.runOnMainThread(new InputBoxCreateTask(height, width));	
	}
	public static void releaseInputBox()
	{
		Cocos2dxActivity.runOnMainThread(new RemoveInputBoxTask());	
	}

	public static void setBackgroundColor(final int aligntype, final int color32, final int hintcolor32)
	{
		Log.d("DYInputBox", "setBackgroundColor");
		
		Cocos2dxActivity.runOnMainThread(new UpdateInputBoxTask(aligntype, color32, hintcolor32));	
	}
	
	public static void changeEditorBackground(final byte[] pbyImageData,
            final boolean bStretch,
            final int inLeft,
            final int inRight)
	{
		Log.d("DYInputBox", "changeEditorBackground");
		Cocos2dxActivity.runOnMainThread(new SetImageTask(bStretch, inLeft, inRight, pbyImageData));
	}
	
	public static void addEditor(final int iFontSize, 
			           final String textPrompt, 
			           final float fOffsetY, 
			           final float fHeight, 
			           final boolean bPassword,
			           final int inLeft, 
			           final int inRight)
	{
		Log.d("DYInputBox", "addEditor, height:" + fOffsetY +";fontsize:" + fHeight);
		
		Cocos2dxActivity.runOnMainThread(new ShowInputBoxTask(iFontSize, textPrompt, fOffsetY, fHeight, bPassword, inLeft, inRight));
	}

	//如果slot为-1，会删除所有按钮并返回编辑器模式，如果不是-1会关联当前输入法的editaction的id
	public static void removeButtonBySlot(final int slot) {
		Log.d("DYInputBox", "removeButtonBySlot-->slot:" + slot);
		Cocos2dxActivity.runOnMainThread(new SetInputBoxModeTask(slot));
	}
	
	public static void addBtn(final int slot, final int inResID, final byte[] pbyImageData,
            final boolean bStretch,
            final int inLeft,
            final int inRight, final float dPositionY)
	{
		Log.d("DYInputBox", "addBtn-->slot:" + slot+";btnWidth:" +inResID +";scaleY:" +dPositionY);	
		Cocos2dxActivity.runOnMainThread(new SetScaledImageTask(bStretch,inLeft, inRight, pbyImageData, slot,inResID,dPositionY));
	}

	public static void doneLayout() {
		Log.d("DYInputBox", "doneLayout");
		Cocos2dxActivity.runOnMainThread(new ResumeInputTask());
	}

	public static void showKeyboard() {
		Log.d("DYInputBox", "showKeyboard");
		Cocos2dxActivity.runOnMainThread(new PauseInputTask());
	}
	
	public static void hideKeyboard() {
		Log.d("DYInputBox", "hideKeyboard");
		Cocos2dxActivity.runOnMainThread(new CommitTextTask());
	}
	
	/**
	 * The cache is updated on the calling thread right after the widget update is queued, so a
	 * getString immediately afterwards already returns the new text.
	 */
	public static void setString(final String text) {
		Cocos2dxActivity.runOnMainThread(new SetTextTask(text));
		DYInputBox.text = text;
	}
		
	public static String getString() {
		return text; 
	}
	
	public static void setCursorPos(final int index) {
		Cocos2dxActivity.runOnMainThread(new SetCursorTask(index));
	}
	
	/**
	 * Reads the widget on the caller's thread and needs instance to be non-null; it returns -1
	 * when there is no activity, widget or edit text.
	 */
	public static int getCursorPos() {
		if (instance.activity == null || instance.inputView == null)
			return -1;
		
		EditText edit = instance.inputView.getInputEditText();
		if (edit != null)
		{
			return edit.getSelectionStart();
		}
		
		return -1;
	}
	
	public static void setPrompt(final String prompts) {
		Cocos2dxActivity.runOnMainThread(new SetHintTask(prompts));
	}
	
	public static void replaceBtnImage(final int slot, final byte[] data) {
		Log.d("DYInputBox", "replaceBtnImage->slot:" + slot);
		Cocos2dxActivity.runOnMainThread(new SetButtonImageTask(slot, data));
	}

	public static void setLimit(final int len)
	{
		Cocos2dxActivity.runOnMainThread(new SetMaxLengthTask(len));
	}
	
	/**
	 * These native methods are called by the listener tasks on the game thread.
	 */
	private static native void nativeOnEditChanged();
    static native void nativeOnEditReturn();
    static native void nativeOnKeyboardWillShow(float preX, float preY, float preWidth, float preHeight, float x, float y, float width, float height, float fDuration);
    static native void nativeOnKeyboardWillHide(float preX, float preY, float preWidth, float preHeight, float x, float y, float width, float height, float fDuration);
    static native boolean nativeOnInsertText(final String text,int inOldLength,int inNewLength);
    static native boolean nativeOnRemoveText(final String text, int inLocation, int inLength);
    static native boolean nativeOnModifyText(final String text, 
									int inRemovePos,
									int inRemoveLength,
									int inInsertPos);
    static native void nativeOnPressedButton(int slot);
}
