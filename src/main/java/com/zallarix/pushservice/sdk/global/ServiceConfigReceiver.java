/*
 * Compares a broadcast debug-mode flag with Config.testMode and shuts the service down when they
 * differ. A missing extra defaults to the current mode, so it causes no shutdown. Passing this
 * context's package name makes onDestroy schedule the re-invoke broadcast to that package.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.logger.Logger;

public class ServiceConfigReceiver extends BroadcastReceiver {

    private ZallarixPushService service;

    public ServiceConfigReceiver(ZallarixPushService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean newDebugMode = intent.getBooleanExtra("SERVICE_CONFIG_DEBUG_MODE", Config.testMode);
        Logger.info("SerConfig onReceive, debugMode " + Config.testMode + " -> " + newDebugMode);
        if (newDebugMode != Config.testMode) {
            service.shutdown(context.getPackageName());
        }
    }

}
