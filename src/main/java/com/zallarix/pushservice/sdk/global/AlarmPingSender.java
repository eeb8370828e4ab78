/*
 * Drives Paho MQTT keep-alive pings with AlarmManager wake-up alarms. Paho calls init first, which
 * builds an AlarmReceiver for the ClientComms and registers it through the service's side
 * receiver. start then creates the broadcast PendingIntent and arms the first alarm one keep-alive
 * interval ahead. Each later schedule call re-arms the alarm through the same PendingIntent, and
 * stop cancels it.
 */
package com.zallarix.pushservice.sdk.global;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;
import com.zallarix.pushservice.sdk.logger.Logger;

public class AlarmPingSender implements MqttPingSender {

    private ZallarixPushService service;
    private ClientComms clientComms;
    private AlarmReceiver receiver;
    private PendingIntent pendingIntent;

    public AlarmPingSender(ZallarixPushService service) {
        this.service = service;
    }

    @Override
    public void init(ClientComms clientComms) {
        this.clientComms = clientComms;
        this.receiver = new AlarmReceiver(service, this.clientComms);
        service.sideReceiver.register(this.receiver);
    }

    @Override
    public void start() {
        Intent intent = new Intent();
        intent.setAction("com.zallarix.pushservice.sdk.action.ACTION_PING_WAKE");
        intent.setPackage(service.getPackageName());
        // Request code 2748 with FLAG_UPDATE_CURRENT keeps a single PendingIntent identity, so
        // each schedule call replaces the pending alarm rather than adding another.
        pendingIntent = PendingIntent.getBroadcast(service,
                2748,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Needs init to have run first, since clientComms supplies the keep-alive interval.
        schedule(clientComms.getKeepAlive());
    }

    @Override
    public void stop() {
        try {
            AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            // Any exception from the lookup or cancel is logged and not rethrown.
            Logger.error("AlarmPingSender stop exception :" + e.getMessage());
        }
    }

    @Override
    public void schedule(long delayInMilliseconds) {
        // Wall-clock time for RTC_WAKEUP; e.g. a 60000 ms delay requested at time T fires at
        // T+60000 and wakes the device.
        long nextAlarmInMilliseconds = System.currentTimeMillis() + delayInMilliseconds;
        AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmInMilliseconds, pendingIntent);
    }

}
