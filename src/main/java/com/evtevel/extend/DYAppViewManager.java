/*
 * Keeps one lazily created manager that holds the Cocos2dx activity and its root frame, and every
 * public entry point posts its UI work to that activity's UI thread. Only addTopLayout creates the
 * manager; all other entry points return silently while no manager or activity exists, so a caller
 * must create the manager first. Button presses travel the other way: dispatchButtonCallback moves
 * the slot onto the game thread, where the native callback receives it.
 */
package com.evtevel.extend;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

//应用级界面管理器
public class DYAppViewManager {
	/**
	 * Set by the constructor and cleared by clean when there is no activity; each static method
	 * reads it without locking.
	 */
	static DYAppViewManager instance = null;
	Activity activity = null;
	Hashtable<Integer, ImageButton> buttons = null;
	Hashtable<Integer, ImageButton> dialogButtons = null;
	FrameLayout topLayer = null;
	RelativeLayout dialogLayer = null;
	RelativeLayout overlayLayer = null;
	
	/**
	 * The activity returned by Cocos2dxHelper must be a non-null Cocos2dxActivity, because its
	 * root frame is read here.
	 */
	private DYAppViewManager() {
		activity = Cocos2dxHelper.getActivity();
		topLayer = ((Cocos2dxActivity)activity).getRootFrame();
		instance = this;
	}
	
	public static DYAppViewManager getInstance() {
		if(instance == null)
			instance = new DYAppViewManager();
		return instance;
	}

	/**
	 * With no activity, the manager is dropped at once; otherwise the release work is posted to
	 * the UI thread.
	 */
	public static void clean() {
		Log.d("DYAppViewManager", "clean!");
		
		if (instance == null)
			return;
		
		if(instance.activity == null)
		{
			instance = null;
			return;
		}
		
		instance.activity.runOnUiThread(new ReleaseViewsTask());
	}

	/**
	 * Unlike the other entry points, this one calls getInstance, so it creates the manager on
	 * first use.
	 */
	public static void addTopLayout(boolean modal, byte[] pbyImageData) {
    	Cocos2dxHelper.nativeLogToEngine("DYAppViewManager->addTopLayout");
		getInstance();
		if(instance.activity == null)
			return;
		instance.activity.runOnUiThread(new OverlayBackgroundTask(
				modal, pbyImageData));
	}
	
	 public static void removeTopLayout() {
		Log.d("DYAppViewManager", "removeOverLayout!");
		
		if (instance == null || instance.activity == null)
			return;
		
		instance.activity.runOnUiThread(new ClearOverlayTask());
	}
	
	public static void	setVisible(boolean bVisibale) {
		if (instance == null || instance.activity == null)
			return;
		instance.activity.runOnUiThread(new OverlayVisibilityTask(bVisibale));
	}
	
	/**
	 * The task receives the size first and the offsets second, which is the reverse of this
	 * method's parameter order.
	 */
	public static void addDialog(byte[] pbyImageData, int nOffsetX,
            int nOffsetY, int nWidth, int nHeight, boolean bStretch, int inLeft, int inRight) {
		Log.d("DYAppViewManager", "addDialog->left:" + nOffsetX + ",bottom:"+ nOffsetY +",width:" + nWidth + ",height:" + nHeight);
		
		if (instance == null || instance.activity == null)
			return;

		instance.activity.runOnUiThread(new AddDialogTask(
				nWidth, nHeight, nOffsetX, nOffsetY, bStretch, inLeft, inRight,	pbyImageData));
	}
	
	public static void removeDialog() {
		Log.d("DYAppViewManager", "removeDialog");
		
		if (instance == null || instance.activity == null)
			return;
		instance.activity.runOnUiThread(new RemoveDialogTask());
	}
	
	/**
	 * nSlot is the key that identifies the button, and removeButton uses the same key later.
	 */
	public static void addButton(int nSlot, byte[] pbyImageData, int nOffsetX,
			int nOffsetY, int nWidth, int nHeight, boolean bStretch, int inLeft, int inRight) {
		Log.d("DYAppViewManager", "addButton slot:" + nSlot + ",width:"
				+ nWidth + ",height:" + nHeight);
		if (instance == null || instance.activity == null)
			return;
		instance.activity.runOnUiThread(new AddButtonTask(
				nWidth, nHeight, nOffsetX, nOffsetY, 
				nSlot, bStretch, inLeft, inRight, pbyImageData));
	}
	
	public static void addButtonToDialog(int nSlot, byte[] pbyImageData,
			int nOffsetX, int nOffsetY, int nWidth, int nHeight, boolean bStretch,	int inLeft, int inRight) {
		Log.d("DYAppViewManager", "addButtonToDialog slot:" + nSlot
				+ ",left:" + nOffsetX + ",bottom:" + nOffsetY + ",width:"
				+ nWidth + ",height:" + nHeight);

		if (instance == null || instance.activity == null)
			return;
		instance.activity.runOnUiThread(new AddDialogButtonTask(
				nWidth, nHeight, nOffsetX, nOffsetY, 
				nSlot, bStretch, inLeft, inRight, pbyImageData));
	}
	
	public static void removeButton(final int nSlot) {
		Log.d("DYAppViewManager", "removeButton,slot:" + nSlot);

		if (instance == null || instance.activity == null)
			return;
		instance.activity.runOnUiThread(new RemoveButtonTask(nSlot));
	}
	
	/**
	 * Native code receives the slot on the game thread, not on the UI thread that reported the
	 * press.
	 */
	static void dispatchButtonCallback(final int slot) {
		Cocos2dxActivity.runOnGameThread(new ButtonCallbackTask(slot));
	}
	
	static native void nativeOnButtonCallback(int nSlot);
}
