/*
 * Permission callback for opening the camera. It logs and calls launchCamera when access is
 * granted; a denial takes no action at all.
 */
package com.renletra.view;

import com.renletra.misc.Logger;
import com.renletra.misc.PermissionController;

// 用于启动相机的权限监听器
class CameraPermissionListener implements PermissionController.PermissionCallback {
  final ForumView forumView;

  CameraPermissionListener(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onGranted() {
    Logger.debug("WebBrowser", "request Camera Permission allow222");
    forumView.launchCamera();
  }

  @Override
  public void onDenied() {

  }
}
