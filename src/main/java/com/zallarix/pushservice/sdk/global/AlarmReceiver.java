/*
 * Handles each keep-alive alarm broadcast. It holds a partial wake lock and asks Paho's
 * ClientComms to send a ping if one is due. The lock is released from a HeartbeatListener callback
 * when the ping succeeds or fails, or directly when no ping is sent.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import org.eclipse.paho.client.mqttv3.internal.ClientComms;
import com.zallarix.pushservice.sdk.logger.Logger;

public class AlarmReceiver extends BroadcastReceiver {

    private int pendingCount = 0;

    private PowerManager.WakeLock wakeLock;

    private ClientComms clientComms;
    private ZallarixPushService service;

    public AlarmReceiver(ZallarixPushService service, ClientComms clientComms) {
        this.service = service;
        this.clientComms = clientComms;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.zallarix.pushservice.sdk.global.WAKE_LOCK");
            // Not reference-counted, so one release frees the lock however many acquires came
            // before; pendingCount only tracks a net count for the log.
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
        pendingCount++;
        Logger.info("Sending HeartBeat.");
        HeartbeatListener listener = new HeartbeatListener(this);
        // A null token means no ping was sent, so no listener method will be called; onNotExecuted
        // is invoked here so the wake lock is still released.
        if (clientComms.checkForActivity(listener) == null) {
            listener.onNotExecuted(null);
        }
    }

    final void releaseWakeLock() {
        pendingCount--;
        Logger.info("Net wakelock count:" + pendingCount);
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    public void finishHeartbeat() {
        releaseWakeLock();
    }

}
