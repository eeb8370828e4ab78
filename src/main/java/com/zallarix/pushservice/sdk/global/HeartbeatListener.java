/*
 * Paho action listener tied to one AlarmReceiver. Each of its three outcomes (success, failure,
 * and a ping that was not sent) releases that receiver's wake lock once and logs the result.
 */
package com.zallarix.pushservice.sdk.global;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import com.zallarix.pushservice.sdk.logger.Logger;

class HeartbeatListener implements IMqttActionListener {

	final AlarmReceiver receiver;

	HeartbeatListener(AlarmReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onSuccess(IMqttToken token) {
		// Releasing on every path keeps the wake lock from staying held after a ping attempt.
		receiver.releaseWakeLock();
		Logger.info("Heartbeat sent and received.");
	}

	@Override
	public void onFailure(IMqttToken token, Throwable e) {
		receiver.releaseWakeLock();
		Logger.info("Heartbeat sent but failed.");
	}

	// called by AlarmReceiver when Paho sends no ping, since Paho's listener has no such callback
	public void onNotExecuted(IMqttToken token) {
		receiver.releaseWakeLock();
		Logger.info("Heartbeat intended to be sent but scheduled send time hasn't come.");
	}

}
