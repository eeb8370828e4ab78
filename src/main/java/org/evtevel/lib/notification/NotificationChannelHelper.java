package org.evtevel.lib.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * From Android O a notification shows only on a channel: the channel is created (once; creating
 * it again changes nothing) and the builder put on it.
 */
public class NotificationChannelHelper {
    public static void createChannel(String channelId, String channelName, Notification.Builder builder,
            NotificationManager manager) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || manager == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);
        builder.setChannelId(channelId);
    }
}
