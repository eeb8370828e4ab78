/*
 * Triggers a reconnect of the push connection on network changes, on screen-on, and on retry
 * alarms.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.logger.Logger;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    private ZallarixPushService service;

    public ConnectionChangeReceiver(ZallarixPushService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Connectivity change and screen-on reset the retry delay before reconnecting, while the
        // retry alarm keeps the current delay; any action, even one not listed, reaches the
        // reconnect below.
        switch (intent.getAction()) {
            case "android.net.conn.CONNECTIVITY_CHANGE":
                Config.resetRetryDelay();
                Logger.info("Network retry by internet connectivity change.");
                break;

            case "android.intent.action.SCREEN_ON":
                Config.resetRetryDelay();
                Logger.info("Network retry by screen on.");
                break;

            case "com.zallarix.pushservice.sdk.action.RETRY_NETWORK":
                Logger.info("Network retry by AlarmManager.");
        }
        service.connectionManager.reconnect();
    }
}
