package com.zallarix.pushservice.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Runs once the permission request of PushProxy.initialize is answered: sets up the notification
 * channel that PushMessageHandler posts common messages in (Android O and later).
 */
class NotificationThread extends Thread implements PushProxy.Callback {
    static final String CHANNEL_ID = "zallarix_push";

    private final Context context;

    NotificationThread(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete() {
        start();
    }

    @Override
    public void run() {
        createChannel(context);
    }

    // creating an existing channel again changes nothing
    static String createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL_ID;
    }
}
