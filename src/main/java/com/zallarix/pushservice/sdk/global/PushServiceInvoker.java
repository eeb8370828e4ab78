/*
 * Broadcast entry point that wakes the push service. A start-signal broadcast only records the
 * DY_PACKAGE extra in DeviceInfo. Any other action queues a PushServiceStarter on a single-thread
 * executor. It then starts each service of this app whose manifest meta-data sets attach_component
 * to true. Service names are read from the package manifest once and cached in
 * DeviceInfo.serviceNames.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.DeviceInfo;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PushServiceInvoker extends BroadcastReceiver {

    /**
     * One core and one maximum thread with an unbounded deque, so starter tasks run one at a time
     * in arrival order, off the broadcast thread.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<Runnable>());

    @Override
    public void onReceive(final Context context, Intent intent) {
        Logger.init(context);
        Logger.info("PushServiceInvoker", "onReceive:" + intent.getAction());

        if ("com.zallarix.pushservice.sdk.action.SERVICE_START_SIGNAL".equals(intent.getAction())) {
            DeviceInfo.dyPackage = intent.getStringExtra("DY_PACKAGE");
        } else {
            // delegate pushService start tasks to executor
            executor.execute(new PushServiceStarter(context, intent));

            // start services marked with attach_component
            startAttachedServices(context);
        }
    }

    private void startAttachedServices(Context context) {
        if (DeviceInfo.serviceNames == null) {
            loadServiceNames(context);
        }
        // The try wraps the whole loop, so one failing lookup, such as a name getServiceInfo
        // cannot resolve, skips every remaining service; the exception is only logged.
        try {
            for (String serviceName : DeviceInfo.serviceNames) {
                final ComponentName mComponent = new ComponentName(context, serviceName);
                ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(mComponent, PackageManager.GET_META_DATA);

                // getBoolean yields true only when the key maps to a boolean true, so a string
                // value such as "true" does not start the service.
                if (serviceInfo.metaData != null
                        && serviceInfo.metaData.containsKey("attach_component")
                        && serviceInfo.metaData.getBoolean("attach_component")) {
                    Intent intent = new Intent();
                    intent.setComponent(mComponent);
                    context.startService(intent);

                    Logger.info("Start server " + serviceName);
                }
            }
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
    }

    private void loadServiceNames(Context context) {
        // Assigned before the query, so a failed lookup leaves an empty, non-null list and the
        // load is not retried on later broadcasts.
        DeviceInfo.serviceNames = new ArrayList<>();
        try {
            ServiceInfo[] services = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;

            if (services != null) {
                for (ServiceInfo sInfo : services) {
                    DeviceInfo.serviceNames.add(sInfo.name);
                }
            }
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
    }
}
