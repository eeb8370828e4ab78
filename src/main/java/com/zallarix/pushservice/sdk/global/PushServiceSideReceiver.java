package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * The push service's own receivers, registered while the service runs: group join and quit,
 * the debug-mode switch, binding an application, network changes and the retry alarm, and the
 * keep-alive alarm of the current MQTT client.
 */
public class PushServiceSideReceiver {
    public static final String ACTION_JOIN_GROUP = "com.zallarix.pushservice.sdk.action.JOIN_GROUP";
    public static final String ACTION_QUIT_GROUP = "com.zallarix.pushservice.sdk.action.QUIT_GROUP";
    public static final String ACTION_SERVICE_CONFIG = "com.zallarix.pushservice.sdk.action.SERVICE_CONFIG";
    public static final String ACTION_BIND_APPLICATION = "com.zallarix.pushservice.sdk.action.BIND_APPLICATION";
    public static final String ACTION_RETRY_NETWORK = "com.zallarix.pushservice.sdk.action.RETRY_NETWORK";
    public static final String ACTION_PING_WAKE = "com.zallarix.pushservice.sdk.action.ACTION_PING_WAKE";

    private final ZallarixPushService service;
    private final BroadcastReceiver[] receivers;
    private BroadcastReceiver pingReceiver;

    public PushServiceSideReceiver(ZallarixPushService service) {
        this.service = service;
        IntentFilter connection = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connection.addAction("android.intent.action.SCREEN_ON");
        connection.addAction(ACTION_RETRY_NETWORK);
        receivers = new BroadcastReceiver[]{
                new JoinGroupReceiver(service),
                new QuitGroupReceiver(service),
                new ServiceConfigReceiver(service),
                new BindApplicationReceiver(service),
                new ConnectionChangeReceiver(service)};
        IntentFilter[] filters = {
                new IntentFilter(ACTION_JOIN_GROUP),
                new IntentFilter(ACTION_QUIT_GROUP),
                new IntentFilter(ACTION_SERVICE_CONFIG),
                new IntentFilter(ACTION_BIND_APPLICATION),
                connection};
        for (int i = 0; i < receivers.length; i++) {
            service.registerReceiver(receivers[i], filters[i]);
        }
    }

    // the keep-alive receiver of a new MQTT client replaces that of the previous one
    public synchronized void register(BroadcastReceiver receiver) {
        if (pingReceiver != null) {
            service.unregisterReceiver(pingReceiver);
        }
        pingReceiver = receiver;
        service.registerReceiver(receiver, new IntentFilter(ACTION_PING_WAKE));
    }

    public synchronized void unregister() {
        for (BroadcastReceiver receiver : receivers) {
            service.unregisterReceiver(receiver);
        }
        if (pingReceiver != null) {
            service.unregisterReceiver(pingReceiver);
            pingReceiver = null;
        }
    }
}
