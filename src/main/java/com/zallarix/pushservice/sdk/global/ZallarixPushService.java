/*
 * Long-running Android service that owns the push connection. The first start or bind on a
 * non-stopped instance does the setup. It creates the device manager, connection manager and side
 * receiver, applies an optional server-URL file, and starts the connection. Every call also
 * forwards a BIND_APPLICATION_PACKAGE_NAME extra to the device manager, subject to a test-mode
 * package check. On destroy it tears these down and, when a package name is set, arms an alarm two
 * seconds ahead that broadcasts INVOKE_PUSH_SERVICE to that package. After shutdown, later intents
 * are ignored.
 */
package com.zallarix.pushservice.sdk.global;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import org.eclipse.paho.client.mqttv3.logging.LoggerFactory;
import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.logger.MqttLogger;
import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class ZallarixPushService extends Service {

    /**
     * Guards the one-time setup in handleIntent; cleared in onDestroy.
     */
    private boolean started = false;
    /**
     * Package-private so the receivers can reach it directly; null until the first handleIntent,
     * as are sideReceiver and connectionManager.
     */
    PushDeviceManager manager = null;
    Set<String> groupIds = null;

    PushServiceSideReceiver sideReceiver = null;
    PushConnectionManager connectionManager = null;

    /**
     * Set by first setup or by shutdown's argument; onDestroy arms the restart alarm only when it
     * is non-empty.
     */
    private String packageName = null;

    /**
     * Set only by shutdown and never cleared, so handleIntent ignores every later intent for this
     * instance.
     */
    private boolean stopped = false;

    private PackageSniffer monitor = new PackageSniffer();

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("ZallarixPushService onBind");
        handleIntent(intent);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MODE_MULTI_PROCESS makes this read pick up values another process has written to the
        // same preferences file.
        SharedPreferences sp = getSharedPreferences("ZALLARIX_PUSH_STORAGE", Context.MODE_MULTI_PROCESS);
        boolean debug = sp.getBoolean("KEY_FLAG_OUT_TEST", false);

        Config.testMode = debug;
        // The package monitor is installed only outside test mode.
        if (!Config.testMode) {
            monitor.installServer(this);
        }

        Logger.init(this);
        Logger.info("ZallarixPushService, debug: " + debug + ", serviceId: " + hashCode());

        // Config
        MqttLogger.setEnabled(sp.getBoolean("KEY_EVENT_MQTT_LOG", false));
        // Routes Paho's internal logging to MqttLogger, which was just switched on or off from the
        // stored flag.
        LoggerFactory.setLogger(MqttLogger.class.getName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.debug("ZallarixPushService onStartCommand");
        handleIntent(intent);
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which handleIntent accepts.
        return START_STICKY;
    }

    public void handleIntent(Intent intent) {
        if (!stopped) {
            if (!started) {
                started = true;
                // The URL override runs before any manager is built or the connection is started.
                loadServerConfig();
                groupIds = new HashSet<>();
                manager = new PushDeviceManager(this);
                connectionManager = new PushConnectionManager(this);
                packageName = getPackageName();
                sideReceiver = new PushServiceSideReceiver(this);

                connectionManager.start();
            }

            // A null intent, as after a sticky restart, or a missing extra skips binding.
            String bindApp = (intent == null) ? null : intent.getStringExtra("BIND_APPLICATION_PACKAGE_NAME");
            if (bindApp != null) {
                if (Config.testMode && !bindApp.equals(getPackageName())) {
                    Logger.warn("bind app fail since current service is in debug mode, cur: " + getPackageName() + ", bindApp: " + bindApp);
                } else {
                    manager.sendBoundInfoOrQueue(bindApp);
                }
            }
        }
    }

    private void loadServerConfig() {
        // Expects the API URL on the first line and the MQTT URL on the second; further lines are
        // ignored. The override applies only when Config.featureFlag is on.
        String file = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zallarix/push/config.txt";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            String apiURL = reader.readLine();
            String mqttURL = reader.readLine();
            if (apiURL != null && mqttURL != null) {
                if (Config.featureFlag) {
                    Config.updateServerUrls(apiURL, mqttURL);

                    Logger.error("Custom Server file detected. Will use this setting: API " + apiURL + " MQTT:" + mqttURL);
                    Logger.debug("Custom Server file detected. Will use this setting: API " + apiURL + " MQTT:" + mqttURL);
                }

            }
        } catch (Exception ex) {
            // Any failure, including a missing file or no storage access, leaves the current
            // Config URLs unchanged without logging.
            return;
        }
    }

    @Override
    public void onDestroy() {
        Logger.info("onDestroy Shutting down service from " + getPackageName());
        started = false;

        if (sideReceiver != null) {
            sideReceiver.unregister();
        }

        if (connectionManager != null) {
            connectionManager.forceClose();
        }

        if (!TextUtils.isEmpty(packageName)) {
            final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent("com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE");
            intent.setPackage(packageName);
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            // Request code 2433 with FLAG_UPDATE_CURRENT reuses one PendingIntent. Destroyed at
            // time T, the broadcast fires at T+2000 ms, and FLAG_INCLUDE_STOPPED_PACKAGES lets it
            // reach the target package even while that package is stopped.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 2433, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pendingIntent);
        }
        monitor.uninstallReceivers(this);

        // Flushes the xlog appender synchronously so buffered log lines are written before the
        // service ends.
        Log.appenderFlush(true);

        super.onDestroy();
    }

    public void shutdown(String from) {
        Logger.info("Service, stop self.");
        // The given package becomes the target of the restart broadcast that onDestroy schedules.
        packageName = from;
        stopped = true;
        stopSelf();
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registration errors are logged and null is returned instead of throwing, so callers get
        // null on failure.
        try {
            return super.registerReceiver(receiver, filter);
        } catch (Throwable e) {
            Logger.warn("pushService, registerReceiver, error, e: " + e.getMessage());
        }
        return null;
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; here it
        // is logged instead.
        try {
            super.unregisterReceiver(receiver);
        } catch (Throwable e) {
            Logger.warn("pushService, unregisterReceiver, error, e: " + e.getMessage());
        }
    }
}
