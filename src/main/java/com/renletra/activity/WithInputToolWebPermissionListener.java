/*
 * Camera permission callback for the web screen: it opens the camera when permission is granted
 * and does nothing when it is denied.
 */
package com.renletra.activity;

import com.renletra.misc.Logger;
import com.renletra.misc.PermissionController;

class WithInputToolWebPermissionListener implements PermissionController.PermissionCallback {

    final WithInputToolWebActivity activity;

    WithInputToolWebPermissionListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        Logger.debug("WebBrowser", "request Camera Permission allow33");
        activity.openCamera();
    }

    @Override
    public void onDenied() {
        // no-op
    }

}
