/*
 * Implements the GL surface callbacks by forwarding surface creation, resizing and drawing to
 * static native engine functions. It also holds the DYGameThread that receives queued runnables
 * from the view. The surface size is stored by setSurfaceSize before the surface is created, and
 * onSurfaceCreated uses it to initialize the engine, start the game thread and publish the size to
 * the activity.
 */
package org.evtevel.lib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceViewBase.RendererCallback
{
	// ===========================================================
	// Fields
	// ===========================================================
	private int viewWidth;
	private int viewHeight;
	
	/**
	 * Public so the view's processGameEvents can reach the thread directly; it must be set before
	 * queuing or before surface creation.
	 */
	public DYGameThread gameThread = null;

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	public void setGameThread(DYGameThread gameThread) {
	
		 this.gameThread = gameThread;
	}
	
	public void queueRunnable(final Runnable runnable) {
		// Throws if no game thread has been set yet.
		this.gameThread.queueEvent(runnable);
	}
	
	public void queueEventTask( Cocos2dxGLSurfaceView.FlaggedRunnable event) {
		// Uses the thread's separate touch-event queue.
		this.gameThread.queueTouchEvent(event);
	}
	
	public void setSurfaceSize(int w, int h) {
	
		// Only stored here; the values reach native code in onSurfaceCreated. If no size has
		// arrived yet, both are still 0.
		this.viewWidth = w;
		this.viewHeight = h;
	}
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		// Order: ask the UI handler to recreate the edit field, initialize the engine with the
		// stored size, start the game thread, then publish the same size to the activity.
		Cocos2dxGLSurfaceView.recreateEditText();
		Cocos2dxRenderer.nativeInit(this.viewWidth, this.viewHeight);
		gameThread.startThread();
	    Cocos2dxActivity.trueScreenWidth = viewWidth;
		Cocos2dxActivity.trueScreenHeight = viewHeight;	
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	
		// New dimensions go straight to the engine; viewWidth and viewHeight are not updated here.
		Cocos2dxRenderer.nativeOnSurfaceChanged(width, height);
	}

	@Override
	public boolean onDrawFrame(GL10 gl) {
		
		// The native result is returned unchanged to the surface base class.
		return Cocos2dxRenderer.nativeRender();
	}


	// ===========================================================
	// Methods
	// ===========================================================
	
	public void restartGame() {
		
		nativeRestartGame();
	}

	public void touchesBegin(final int pID, final float pX, final float pY) {
		
		Cocos2dxRenderer.nativeTouchesBegin(pID, pX, pY);
	}

	public void touchesEnd(final int pID, final float pX, final float pY) {
		
		Cocos2dxRenderer.nativeTouchesEnd(pID, pX, pY);
	}

	public void touchesCancel(final int[] pID, final float[] pX, final float[] pY) {
		
		Cocos2dxRenderer.nativeTouchesCancel(pID, pX, pY);
	}

	public void touchesMove(final int[] pID, final float[] pX, final float[] pY) {
		
		Cocos2dxRenderer.nativeTouchesMove(pID, pX, pY);
	}

	public void keyDown(final int pKeyCode) {
		
		Cocos2dxRenderer.nativeKeyEvent(pKeyCode, true);
	}
	
	public void keyUp(final int pKeyCode) {
		
		Cocos2dxRenderer.nativeKeyEvent(pKeyCode, false);
	}
	
	public void pause() {
		
		// Pausing notifies the helper before the engine; resume below keeps the same order.
		Cocos2dxHelper.onEnterBackground();
		Cocos2dxRenderer.nativeOnPause();
	}
	
	public void resume() {
		
		Cocos2dxHelper.onEnterForeground();
		Cocos2dxRenderer.nativeOnResume();
	}
	public void insertText(String text) {
		nativeInsertText(text);
	}
	public void deleteBackward() {
		nativeDeleteBackward();
	}
	public String getContentText() {
		return nativeGetContentText();
	}
	private static native void nativeInit(int pWidth, int pHeight);
	private static native void nativeOnSurfaceChanged(int pWidth, int pHeight);
	private static native boolean nativeRender();
	private static native void nativeTouchesBegin(final int pID, final float pX, final float pY);
	private static native void nativeTouchesEnd(final int pID, final float pX, final float pY);
	private static native void nativeTouchesMove(final int[] pIDs, final float[] pXs, final float[] pYs);
	private static native void nativeTouchesCancel(final int[] pIDs, final float[] pXs, final float[] pYs);
	private static native boolean nativeKeyEvent(final int pKeyCode, final boolean isPressed);
	private static native void nativeOnPause();
	private static native void nativeOnResume();
	private static native void nativeDeleteBackward();
	private static native String nativeGetContentText();
	private static native void nativeInsertText(final String pText);
	private static native void nativeRestartGame();	
	public static native void nativeNotifyGameThreadRun();
}
