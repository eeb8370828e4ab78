/*
 * Final teardown posted by destroy: drops the activity reference and destroys the edit controller.
 */
package zxing.more;

class ReleaseRunnable implements Runnable {   
    ReleaseRunnable(CameraView owner) {
    	this.owner = owner;
	}  
    
	final CameraView owner;
	
	@Override
	public void run() {
		owner.activity = null;
		owner.controller.destroy();
	}
}
