/*
 * Packages one local-notification request into a DYNotificationMessage and sends it to the
 * notification service through GameActivity's static messenger. GameActivity.addLocalNotification
 * posts it to the main thread. If the service has not connected yet, the request is dropped
 * without error.
 */
package com.zallarix.thtw.gp;

import android.os.Bundle;
import android.os.Message;

import com.evtevel.extend.DYNotificationMessage;

final class AddNotificationTask implements Runnable {
    AddNotificationTask(int tag, String title, String text, int nSec,
                        int repeatIntervalSeconds, boolean bUseSound, String soundResourceName) {
        this.tag = tag;
        this.title = title;
        this.text = text;
        // The delay is in seconds and counts from the moment run executes, not from construction.
        this.delay = nSec;
        this.repeatType = repeatIntervalSeconds;
        this.useSound = bUseSound;
        this.soundPath = soundResourceName;
    }

    final int tag;
    final String title;
    final String text;
    final int delay;
    final int repeatType;
    final boolean useSound;
    final String soundPath;

    @Override
    public void run() {
        if (GameActivity.serviceMessenger != null) {
            String activityClassName = GameActivity.MAIN_ACTIVITY_NAME;
            DYNotificationMessage notif = new DYNotificationMessage();
            notif._tag = tag;
            notif._title = title;
            notif._message = text;
            // This is the absolute due time in epoch seconds: with now at 5,000 s and a delay of
            // 60, the result is 5,060.
            notif._notifTime = (System.currentTimeMillis() / 1000) + delay;
            notif._repeatType = repeatType;
            notif._bUseSound = useSound;
            notif._soundPath = soundPath;

            Message msg = Message.obtain(null, 0);
            Bundle data = new Bundle();
            data.putInt(GameActivity.SERVICE_START_TYPE,
                    GameActivity.SERVICE_ADD_MSG_FROM_GAME);
            // The payload uses the activity's class name as its key, and SERVICE_ADD_MSG_FROM_GAME
            // marks the message's start type.
            data.putSerializable(activityClassName, notif);
            msg.setData(data);
            try {
                GameActivity.serviceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
