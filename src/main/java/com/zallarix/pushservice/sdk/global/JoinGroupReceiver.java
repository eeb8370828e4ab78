/*
 * Passes the group ids from a join-group broadcast to the device manager, and calls
 * syncAndReconnect on the connection manager only when addGroups returns true. If the extra is
 * absent, the array is null and is logged as "null".
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.logger.Logger;

import java.util.Arrays;

public class JoinGroupReceiver extends BroadcastReceiver {

    private ZallarixPushService service;

    public JoinGroupReceiver(ZallarixPushService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] ids = intent.getStringArrayExtra("JOIN_GROUP_IDS");
        Logger.info("New joinGroup request from Application received: " + Arrays.toString(ids));

        if (service.manager.addGroups(ids)) {
            service.connectionManager.syncAndReconnect();
        }
    }
}
