/*
 * Tracks the life of the preview surface and opens the camera once the surface exists.
 */
package zxing.more;

import android.view.SurfaceHolder;

class SurfaceHolderCallback implements SurfaceHolder.Callback {
    SurfaceHolderCallback(CameraView owner) {
    	this.owner = owner;
	}  
    
	final CameraView owner;
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		owner.surfaceReady = false;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a second create from reopening the camera; surfaceDestroyed resets it
		// for the next surface.
		if (!owner.surfaceReady) {
			owner.surfaceReady = true;
			owner.openCamera(holder);
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}
}
