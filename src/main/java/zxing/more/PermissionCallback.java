/*
 * Receives the outcome of CameraView.requestPermissions.
 */
package zxing.more;

import android.view.View;
import android.widget.Toast;

import zxing.support.Logger;
import zxing.support.PermissionHelper;

class PermissionCallback implements PermissionHelper.PermissionCallback
{
    PermissionCallback(CameraView owner) {
    	this.owner = owner;
    }
    
    final CameraView owner;
    
    // 用户授权成功
    @Override
    public void onGranted()
    {
        Logger.info("qrCode", "PermissionController onAllow ");
        // Repeats the camera check and surface setup, because onResume may already have run before
        // the grant arrived.
        owner.checkCameraPermission();
        owner.initSurface();
    }
    
    // 用户授权失败
    @Override
    public void onDenied()
    {
        Logger.info("qrCode", "PermissionController onDenied ");
        // Gives the same result as the failure branch of checkCameraPermission.
        owner.waitHintView.setVisibility(View.GONE);
        owner.finderView.setVisibility(View.GONE);
        Toast.makeText(owner.activity, "请检查摄像头权限", Toast.LENGTH_LONG).show();
    }

}
