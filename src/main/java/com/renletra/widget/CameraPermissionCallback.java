/*
 * Continues a camera request for PhotoChannelMenu. Once the permission is granted it starts the
 * capture through takePhoto; a denial does nothing.
 */
package com.renletra.widget;

import com.renletra.misc.Logger;
import com.renletra.misc.PermissionController;

class CameraPermissionCallback implements PermissionController.PermissionCallback {
    final PhotoChannelMenu menu;

    CameraPermissionCallback(PhotoChannelMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onGranted() {
        Logger.debug("WebBrowser", "request Camera Permission allow222");
        menu.takePhoto();
    }

    @Override
    public void onDenied() {

    }

}
