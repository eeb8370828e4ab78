/*
 * Handles the result of the asynchronous MQTT connect that ConnectThread starts. On success it
 * resets the backoff and cancels any pending retry alarm. It then subscribes to the device's
 * personal topic and makes the group subscriptions match each group's status. Any failure, whether
 * of the connect or of a subscription, goes to the manager's connectionLost, which schedules the
 * next attempt.
 */
package com.zallarix.pushservice.sdk.global;

import android.app.AlarmManager;
import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.data.GroupInfo;

import java.util.Map;

class ConnectActionListener implements IMqttActionListener {
    final PushConnectionManager.ConnectThread connectThread;

    ConnectActionListener(PushConnectionManager.ConnectThread connectThread) {
        this.connectThread = connectThread;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        Logger.debug("MQTT Connection established.");
        try {
            // Backoff starts again at 15 seconds on the next loss, and the already scheduled retry
            // alarm is dropped because the connection is now up.
            Config.resetRetryDelay();
            AlarmManager am = (AlarmManager)connectThread.outer.service.getSystemService(Context.ALARM_SERVICE);
            am.cancel(connectThread.outer.retryIntent);
            // Personal topic is named after the client id and uses QoS 1.
            connectThread.outer.mqttClient.subscribe("personal_" + connectThread.outer.clientId,1);
            // Status 4 means subscribe and status 5 means unsubscribe; groups with any other
            // status are left as they are.
            for (Map.Entry entry:connectThread.outer.service.manager.groups.entrySet()){
                if (((GroupInfo) entry.getValue()).status == 4){
                    connectThread.outer.mqttClient.subscribe("group_"+((GroupInfo) entry.getValue()).id,1);
                    Logger.info("Subscribed to group_"+((GroupInfo) entry.getValue()).id);
                }else if (((GroupInfo) entry.getValue()).status == 5){
                    connectThread.outer.mqttClient.unsubscribe("group_"+((GroupInfo) entry.getValue()).id);
                    Logger.info("Unsubscribed to group_"+((GroupInfo) entry.getValue()).id);
                }
            }
            // Runs only if every subscribe and unsubscribe above succeeded, because an
            // MqttException skips straight to the catch.
            connectThread.outer.service.manager.clearQuitGroups();
        } catch (MqttException e) {
            Logger.info("Failed on Subscription.");
            e.printStackTrace();
            // A failed subscription is handled like a lost connection, so a retry alarm is
            // scheduled.
            connectThread.outer.connectionLost(e);
        }

    }
    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        Logger.info("Failed on Connection."+exception.getMessage());
        // A failed connect is handled the same way as a dropped connection.
        connectThread.outer.connectionLost(exception);
    }

    public void onNotExecuted(IMqttToken iMqttToken) {
    }
}
