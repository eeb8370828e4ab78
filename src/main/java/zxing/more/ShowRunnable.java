/*
 * Attaches the capture panel to a parent layout, resumes it and asks for permissions.
 */
package zxing.more;

import android.view.View;
import android.widget.RelativeLayout;

import zxing.camera.CameraManager;
import zxing.core.ScanListener;
import zxing.support.Logger;

/**
 * 显示相机拍摄区域
 */
class ShowRunnable implements Runnable {
	ShowRunnable(CameraView owner, RelativeLayout parent, ScanListener callback) {
		this.owner = owner;
		this.layout = parent;
		this.callback = callback;
	}
	
	final CameraView owner;
	final RelativeLayout layout;
	final ScanListener callback;
	
	@Override
	public void run() {
		Logger.info("qrCodeScan", "CaptureView, show, run, isShown: " + owner.shown);
		boolean reLayout = false;
		// If the panel is already shown in the same parent, or no parent is recorded, it is not
		// added again; in a different parent the old listener is told to cancel, and the panel is
		// paused and detached first.
		if (owner.shown) {
			if (owner.parentLayout == null || owner.parentLayout == layout) {
				reLayout = false;
			} else {
				reLayout = true;
				owner.dispatchCancel();
				owner.reset();
			}
		} else {
			reLayout = true;
		}
	
		// Set after reset, which clears shown, so the panel counts as shown again.
		owner.shown = true;
		owner.resultCallback = callback;
		owner.parentLayout = layout;
		owner.coverView.setVisibility(View.GONE);
		if (reLayout) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			owner.parentLayout.addView(owner.rootLayout, params);
		}
		CameraManager.get().setMode(owner.settings.loading ? 1 : 0);
		owner.onResume();
		// Comes after onResume, so a first-time grant reaches PermissionCallback.onGranted, which
		// runs the camera setup again.
		owner.requestPermissions();
    }
}
