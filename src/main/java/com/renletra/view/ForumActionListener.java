/*
 * Receives a photo path from the photo channel menu and hands it unchanged to the forum view's
 * setCameraPath.
 */
package com.renletra.view;

import com.renletra.widget.PhotoChannelMenu;

class ForumActionListener implements PhotoChannelMenu.OnPhotoPathListener {
  final ForumView forumView;

  ForumActionListener(ForumView forumView) {
    this.forumView = forumView;
  }

  @Override
  public void onPhotoPathReady(String path) {
    forumView.setCameraPath(path);
  }
}
