package com.zallarix.pushservice.sdk.global;

import com.zallarix.pushservice.org.eclipse.paho.client.mqttv3.IMqttActionListener;
import com.zallarix.pushservice.org.eclipse.paho.client.mqttv3.IMqttToken;
import com.zallarix.pushservice.sdk.logger.Logger;

class HeartbeatListener implements IMqttActionListener {

	final AlarmReceiver receiver;

	HeartbeatListener(AlarmReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onSuccess(IMqttToken token) {
		receiver.releaseWakeLock();
		Logger.info("Heartbeat sent and received.");
	}

	@Override
	public void onFailure(IMqttToken token, Throwable e) {
		receiver.releaseWakeLock();
		Logger.info("Heartbeat sent but failed.");
	}

	@Override
	public void onNotExecuted(IMqttToken token) {
		receiver.releaseWakeLock();
		Logger.info("Heartbeat intended to be sent but scheduled send time hasn't come.");
	}

}
