/*
 * Turns incoming FCM messages into local deliveries. A data payload flagged isCustom=true has its
 * content string passed to FcmBridge for the app's message listener. Any other data payload, and
 * any notification payload, is read for a title and body. If either is non-empty, it is wrapped in
 * a PushMessage and broadcast to this app's own package. A message that carries both payloads can
 * therefore produce two deliveries.
 */
package com.zallarix.pushservice.sdk.fcm;

import android.content.Intent;
import android.text.TextUtils;

import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.BroadcastSender;
import com.zallarix.pushservice.sdk.shared.data.CommonContentMessage;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    // 自定义消息内容
    public static String contentKey = "content";

    // 标题
    public static String titleKey = "title";
    // 消息内容
    public static String bodyKey = "body";

    // 为true时按自定义消息处理
    public static String customKey = "isCustom";

    private final boolean pending = false;
    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        FcmBridge.log("收到推送 From: " + remoteMessage.getFrom());
        // Filled only when a notification payload is present; it uses the same title and body keys
        // so DataPayload can read it like a data map.
        Map<String, String> notify = new HashMap<>();

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            FcmBridge.log("收到推送 Message data payload size: " + remoteMessage.getData().size());

            // Boolean.parseBoolean is true only for a case-insensitive "true", so "TRUE" takes the
            // custom branch while "1" or a missing key falls to the title/body branch.
            if (Boolean.parseBoolean(remoteMessage.getData().get(customKey))) {
                // 自定义消息内容
                String fcmMsg = remoteMessage.getData().get(contentKey);
                if (!TextUtils.isEmpty(fcmMsg)) {
                    FcmBridge.notifyMessage(fcmMsg);
                }

            } else {
                // 普通消息: 从数据中取标题和内容
                DataPayload dataPayload = new DataPayload(remoteMessage.getData());
                // The data map is read through titleKey and bodyKey, so the data entries "title"
                // and "body" become the notification text.
                dispatchPayload(dataPayload);
            }

        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            FcmBridge.log("收到通知 Message Notification title: " + remoteMessage.getNotification().getTitle()
                    + " body: " + remoteMessage.getNotification().getBody());
            notify.put(titleKey, remoteMessage.getNotification().getTitle());
            notify.put(bodyKey, remoteMessage.getNotification().getBody());
            dispatchPayload(new DataPayload(notify));
        }

        // Logs only; neither branch above dispatches anything when both payloads are absent.
        if (remoteMessage.getData().size() <= 0 && remoteMessage.getNotification() == null) {
            FcmBridge.log("onMessageReceived empty msg ?!");
        }
    }

    private void dispatchPayload(DataPayload payload) {
        // Broadcasts when at least one of title or body is non-empty; e.g. a null title with body
        // "hi" still goes out, carrying a null title.
        if (TextUtils.isEmpty(payload.getTitle()) && TextUtils.isEmpty(payload.getBody())) {
            FcmBridge.log("can not send empty title and body");
        } else {
            broadcastMessage(buildPushMessage(payload));
        }
    }

    /**
     * 发送广播到消息发送目标
     */
    private void broadcastMessage(PushMessage message) {
        Intent intent = new Intent();
        intent.setAction("com.zallarix.pushservice.sdk.event.RECEIVE_PUSH_MESSAGE");
        // Addresses only this app's package (set from getPackageName in buildPushMessage), and
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach it even while it is in the
        // stopped state.
        intent.setPackage(message.packageName);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("APP_PUSH_MESSAGE", message);

        BroadcastSender.send(getApplicationContext(), intent);
        Logger.debug("Send broadcast " + message.style + ", " + message.packageName);
    }

    private PushMessage buildPushMessage(DataPayload payload) {
        PushMessage message = new PushMessage();
        message.packageName = getPackageName();
        // Every message built here gets the fixed style value 1 and sets only the common content's
        // title and text.
        message.style = 1;
        message.commonContentMessage = new CommonContentMessage();
        message.commonContentMessage.notificationTitle = payload.getTitle();
        message.commonContentMessage.notificationText = payload.getBody();
        return message;
    }

    /**
     * Read-only view over a string map, used both for the live data map and for the map built from
     * the notification; a missing key gives null.
     */
    class DataPayload {
        private final Map<String, String> data;

        public DataPayload(Map<String, String> data) {
            this.data = data;
        }

        public String getTitle() {
            return data.get(titleKey);
        }

        public String getBody() {
            return data.get(bodyKey);
        }

    }
}
