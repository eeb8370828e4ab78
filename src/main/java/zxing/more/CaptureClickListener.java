/*
 * Handles the confirm tap by taking a picture, but only once the preview surface is ready; slow
 * captures show a progress dialog after a one-second delay.
 */
package zxing.more;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import zxing.core.TaskRunner;
import zxing.camera.CameraManager;

class CaptureClickListener implements View.OnClickListener {
	CaptureClickListener(CameraView owner) {
		this.owner = owner;
	}
	
	final CameraView owner;
	
	@Override
	public void onClick(View view) {
		if (!owner.surfaceReady) {
			Toast.makeText(owner.activity, "开启摄像头失败", Toast.LENGTH_SHORT).show();
		} else {
			final ProgressDialog pd = new ProgressDialog(owner.activity);
			Runnable delegator = new ShowProgressRunnable(this, pd);

			// Scheduled one second out so quick captures never show the dialog; TakeCallback
			// carries the runnable so ProduceCallback can cancel it.
			TaskRunner.postDelayed(delegator, 1000L);
			owner.coverView.setVisibility(View.VISIBLE);
			CameraManager.get().takePicture(new TakeCallback(this, pd, delegator));
		}
    }
}
