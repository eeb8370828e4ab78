/*
 * Hands the final bitmap to the scan listener captured when deliverBitmap posted it, and silently
 * skips a null listener.
 */
package zxing.more;

import android.graphics.Bitmap;

import zxing.core.ScanListener;

class ImageDeliverRunnable implements Runnable {  
	ImageDeliverRunnable(CameraView owner, ScanListener callback, Bitmap bitmap) {
    	this.owner = owner;
    	this.callback = callback;
    	this.bitmap = bitmap;
	}  
	
	final CameraView owner;
	final ScanListener callback;
	final Bitmap bitmap;
	
	@Override
	public void run() {
		if (callback != null) {
			callback.onCapture(bitmap);
		}		
	}
}
