/*
 * Receives the outcome of the camera and storage permission request made in checkCameraPermission.
 * A grant is only logged, while a denial hides the wait hint, tips and viewfinder and shows a long
 * toast asking the user to check camera permission.
 */
package zxing.view;

import android.view.View;
import android.widget.Toast;

import zxing.support.Logger;
import zxing.support.PermissionHelper;

class PermissionCallback implements PermissionHelper.PermissionCallback {
    final QrScannerView scanner;

    PermissionCallback(QrScannerView scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onGranted() {
        Logger.debug("qrCode", "permission onAllowed");
    }

    @Override
    public void onDenied() {
        Logger.debug("qrCode", "permission onDenied");

        Logger.info("qrCode", "checkPermission , this is not reachable");
        scanner.waitHintView.setVisibility(View.GONE);
        scanner.tipsView.setVisibility(View.GONE);
        scanner.viewfinderView.setVisibility(View.GONE);
        Toast.makeText(scanner.activity, "请检查摄像头权限", Toast.LENGTH_LONG).show();
    }
}
