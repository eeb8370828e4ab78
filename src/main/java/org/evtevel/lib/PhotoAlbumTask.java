package org.evtevel.lib;

import com.renletra.activity.ActivityLauncher;
import com.renletra.misc.SelectCallback;

/**
 * Opens the photo album; the picked paths go to the callback.
 */
final class PhotoAlbumTask implements Runnable {
    final SelectCallback callback;
    final int maxCount;

    PhotoAlbumTask(SelectCallback callback, int maxCount) {
        this.callback = callback;
        this.maxCount = maxCount;
    }

    @Override
    public void run() {
        ActivityLauncher.openPhotoAlbumWithCallback(Cocos2dxHelper.activity, callback, maxCount);
    }
}
