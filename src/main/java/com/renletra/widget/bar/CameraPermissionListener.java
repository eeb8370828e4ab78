/*
 * Callback handed to the camera permission request; when access is granted it goes back through
 * the camera tool to its foot bar and starts the photo capture.
 */
package com.renletra.widget.bar;

import com.renletra.misc.Logger;
import com.renletra.misc.PermissionController;

class CameraPermissionListener implements PermissionController.PermissionCallback {
    final CameraToolListener cameraTool;

    CameraPermissionListener(CameraToolListener cameraTool) {
        this.cameraTool = cameraTool;
    }

    @Override
    public void onGranted() {
        Logger.d("WebBrowser", "request Camera Permission allow");
        cameraTool.bar.takePhoto();
    }

    @Override
    public void onDenied() {

    }
}
