package org.evtevel.lib;

import java.io.File;

/**
 * The game was opened from a local notification: the time is written next to the times the
 * notification service showed them.
 */
class NotificationThread extends Thread {
    final Cocos2dxActivity activity;

    NotificationThread(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File externalFilesDir = activity.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            Cocos2dxActivity.writeNotifyTimeToFile("ClickNotification_time: ", externalFilesDir.getAbsolutePath());
        }
    }
}
