package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Stand-in for the Vivo push SDK's OpenClientPushMessageReceiver, which can't be had here. With no
 * Vivo push service nothing registers. A broadcast that a test sends with action
 * com.vivo.pushclient.action.RECEIVE is handed on: extra "regId" to onReceiveRegId, extras
 * "msgId" (long) and "skipContent" to onNotificationMessageClicked.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.vivo.pushclient.action.RECEIVE".equals(intent.getAction())) {
            return;
        }
        String regId = intent.getStringExtra("regId");
        if (regId != null) {
            onReceiveRegId(context, regId);
        }
        if (intent.hasExtra("msgId")) {
            onNotificationMessageClicked(context,
                    new UPSNotificationMessage(intent.getLongExtra("msgId", 0), intent.getStringExtra("skipContent")));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
