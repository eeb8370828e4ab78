/*
 * Receives the captured picture's file path and x and y values, and starts compression with a
 * ProduceCallback that can still reach the progress dialog and the delayed runnable.
 */
package zxing.more;

import android.app.ProgressDialog;

import zxing.camera.CameraManager;
import zxing.support.Logger;

/**
 * 拍照回调逻辑
 */
class TakeCallback implements CameraManager.OnTakeListener {
	TakeCallback(CaptureClickListener outer, ProgressDialog pd, Runnable delegator) {
		this.outer = outer;
		this.pd = pd;
		this.delegator = delegator;
	}
	
	final CaptureClickListener outer;
	final ProgressDialog pd;
	final Runnable delegator;
	
	@Override
	public void onTake(final String path, final float x, final float y) {
		Logger.debug("test", "CameraView, ITakeInterface.onTake, call.");
		// path is passed along so the temporary file can be deleted or scanned afterwards.
		BitmapCompressor.compressFile(path, new ProduceCallback(this, x, y, path));
	}
}
