/*
 * Receives requests that name an app package to bind and hands the name to the device manager,
 * which sends or queues the bound info. A missing or empty name is ignored. In test mode only the
 * service's own package is accepted, and any other name is logged and dropped.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zallarix.pushservice.sdk.logger.Logger;

public class BindApplicationReceiver extends BroadcastReceiver {

    ZallarixPushService service;

    public BindApplicationReceiver(ZallarixPushService service){
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String bindApp = intent.getStringExtra("BIND_APPLICATION_PACKAGE_NAME");
        if (!TextUtils.isEmpty(bindApp)) {
            if (Config.testMode && !bindApp.equals(service.getPackageName())) {
                Logger.warn("bind app fail since current service is in debug mode, cur: " + service.getPackageName() + ", target: " + bindApp);
            } else {
                service.manager.sendBoundInfoOrQueue(bindApp);
            }
        }
    }
}
