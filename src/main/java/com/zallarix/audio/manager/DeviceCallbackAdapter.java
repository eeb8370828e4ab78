/*
 * Device-manager callback that init installs. Each result goes to the app as onText with context
 * 0, the status and type codes and the device name, then to the service log when bound. A
 * RemoteException from logging is only printed.
 */
package com.zallarix.audio.manager;

import android.os.RemoteException;

class DeviceCallbackAdapter implements DeviceManager.Callback {
	final VoiceEngineClient engine;
	final VoiceEngineClient.EngineCallback callback;

	DeviceCallbackAdapter(VoiceEngineClient engine,
			VoiceEngineClient.EngineCallback callback) {
		this.engine = engine;
		this.callback = callback;
	}

	@Override
	public void onDeviceResult(VoiceTypesDef.DEVICE_STATUS status, VoiceTypesDef.DEVICE_TYPE type,
			String name) {
		if (callback != null)
			callback.onText(0, status.getValue(), type.getValue(), name);
		try {
			if (engine.service != null)
				engine.service.writeLog("VoiceEngineImpl DeviceResult status:"
					+ status.getValue() + " type:" + type.getValue() + " name:"
					+ name);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
