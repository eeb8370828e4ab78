package com.zallarix.pushservice.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.data.CommonContentMessage;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;

/**
 * A push message that reached the application. A common message (style 1) goes to the handler
 * first and is shown as a notification unless the handler marks it handled; a click on it sends
 * ON_PUSH_MESSAGE_CLICK_CALLBACK back to this application. Other styles go to the handler as
 * custom messages.
 */
class PushMessageHandler extends BroadcastReceiver {
    // notifications of this SDK are posted under their own tag, so their ids don't meet the app's
    static final String NOTIFICATION_TAG = "zallarix_push";

    private static int nextId = (int) System.currentTimeMillis();

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("APP_PUSH_MESSAGE");
        if (pushMessage == null) {
            Logger.warn("PushMessageHandler, broadcast without a push message");
            return;
        }
        Logger.debug("PushMessageHandler", "message, style: " + pushMessage.style);
        if (pushMessage.style == 1) {
            CommonMessageResult result = PushProxy.dispatchCommonMessage(pushMessage, context);
            if (result == null || !result.handled) {
                showNotification(context, pushMessage);
            }
        } else {
            PushProxy.dispatchCustomMessage(pushMessage, context);
        }
    }

    private void showNotification(Context context, PushMessage pushMessage) {
        CommonContentMessage content = pushMessage.commonContentMessage;
        if (content == null) {
            Logger.warn("PushMessageHandler, common message without content");
            return;
        }
        int id;
        synchronized (PushMessageHandler.class) {
            id = nextId++;
        }
        Intent click = new Intent("com.zallarix.pushservice.sdk.event.ON_PUSH_MESSAGE_CLICK_CALLBACK");
        click.setPackage(context.getPackageName());
        click.putExtra("APP_PUSH_MESSAGE", pushMessage);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT);

        CharSequence title = content.notificationTitle;
        if (TextUtils.isEmpty(title)) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager());
        }
        int icon = context.getApplicationInfo().icon;
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat);
        builder.setContentTitle(title);
        builder.setContentText(content.notificationText);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NotificationThread.createChannel(context));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_TAG, id, builder.getNotification());
    }
}
