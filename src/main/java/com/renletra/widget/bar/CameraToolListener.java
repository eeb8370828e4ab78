/*
 * Handles a click on the camera tool by checking the CAMERA permission against the bar's activity.
 * If the permission is held, capture starts at once; otherwise it is requested first, and
 * CameraPermissionListener starts the capture when it is granted.
 */
package com.renletra.widget.bar;

import android.Manifest;

import com.renletra.misc.PermissionController;

class CameraToolListener implements ToolAdapter.ToolCallback {
    final InputFootBar bar;

    CameraToolListener(InputFootBar bar) {
        this.bar = bar;
    }

    @Override
    public void onToolClick(ToolItem item) {
        if (!PermissionController.hasAllPermissions(bar.activity, new String[]{Manifest.permission.CAMERA})) {
            PermissionController pc = new PermissionController();
            pc.requestPermissions(bar.activity, new String[] { Manifest.permission.CAMERA }, new CameraPermissionListener(this));
        } else {
            bar.takePhoto();
        }
    }
}
