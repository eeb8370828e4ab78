/*
 * Receives a photo path from the photo channel menu and stores it on the web activity through
 * setCameraPath.
 */
package com.renletra.activity;

import com.renletra.widget.PhotoChannelMenu;

class WithInputToolWebPanelListener implements PhotoChannelMenu.OnPhotoPathListener {

    final WithInputToolWebActivity activity;

    WithInputToolWebPanelListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoPathReady(String path) {
        activity.setCameraPath(path);
    }

}
