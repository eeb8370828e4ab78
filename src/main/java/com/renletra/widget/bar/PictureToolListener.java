/*
 * Handles the picture tool: if the shared selection already holds pending photos, it opens the
 * bar's photo strip; otherwise it opens the photo source menu with the bar's photo callback.
 */
package com.renletra.widget.bar;

import com.renletra.manager.AppManager;
import com.renletra.session.ImageSelector;
import com.renletra.widget.PhotoChannelMenu;

class PictureToolListener implements ToolAdapter.ToolCallback {
    final InputFootBar bar;

    PictureToolListener(InputFootBar bar) {
        this.bar = bar;
    }

    @Override
    public void onToolClick(ToolItem item) {
        ImageSelector selector = AppManager.getInstance().getImageSelector();

        if (selector.getPendingCount() > 0) {
            bar.openPhotoPanel();
        } else {
            PhotoChannelMenu.create(bar.activity, bar.activity.getWindow().getDecorView(), bar.photoCallback);
        }
    }
}
