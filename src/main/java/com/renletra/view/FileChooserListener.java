/*
 * Routes the file chooser menu's choice. Option 1 opens the gallery with the menu's accept type,
 * and option 2 goes through the camera permission check instead of launching directly.
 */
package com.renletra.view;

import com.renletra.misc.Logger;
import com.renletra.widget.FileChooseMenu;

// 文件选择菜单的响应
class FileChooserListener implements
    FileChooseMenu.OnSourceSelectedListener {
  final ForumView forumView;

  FileChooserListener(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onSourceSelected(int which) {
    Logger.debug(ForumView.TAG, "choose file mode1 = " + which);
    switch (which) {
      case 1: // 图片选择
        forumView.openGalleryPicker(forumView.fileChooserMenu.getAcceptType());
        break;
      case 2: // 启动相机
        forumView.checkCameraPermission();
        break;
      // Each pending callback receives null, so the outstanding request finishes with no file, and
      // is then cleared so a later choice cannot answer it again.
      default:
        // 其他情况下取消文件选择回调
        if (forumView.fileCallback != null) {
          forumView.fileCallback.onReceiveValue(null);
          forumView.fileCallback = null;
        }
        if (forumView.fileCallbackArray != null) {
          forumView.fileCallbackArray.onReceiveValue(null);
          forumView.fileCallbackArray = null;
        }
        break;
    }
  }
}
