package com.zallarix.audio.manager;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.support.v4.content.ContextCompat;

/**
 * Watches the local audio devices for the client: whether the microphone can be used, and which
 * output (receiver or headset) is in use. Each change is reported through the Callback.
 */
public class DeviceManager {

	public interface Callback {
		void onDeviceResult(VoiceTypesDef.DEVICE_STATUS status, VoiceTypesDef.DEVICE_TYPE type,
				String name);
	}

	private final Context context;
	private Callback callback = null;
	private VoiceTypesDef.DEVICE_STATUS deviceState = VoiceTypesDef.DEVICE_STATUS.DEVICE_UNKNOWN;
	private String deviceName = VoiceTypesDef.DEVICE_NAME_RECEIVER;
	private String deviceParam = null;
	private BroadcastReceiver headsetReceiver = null;

	public DeviceManager(Context context) {
		this.context = context;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Reports the microphone state, then follows headset plugs until release().
	 */
	public void start() {
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
			deviceState = VoiceTypesDef.DEVICE_STATUS.DEVICE_NO_MIC;
		} else if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			deviceState = VoiceTypesDef.DEVICE_STATUS.DEVICE_UNPERMISSION;
		} else {
			deviceState = VoiceTypesDef.DEVICE_STATUS.DEVICE_PLAY_AND_CAPTURE;
		}
		report(VoiceTypesDef.DEVICE_TYPE.DEVICE_BUILTIN_MICROPHONE,
				VoiceTypesDef.DEVICE_NAME_MICROPHONE);

		if (headsetReceiver == null) {
			headsetReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context ctx, Intent intent) {
					if (intent.getIntExtra("state", 0) == 1) {
						deviceName = VoiceTypesDef.DEVICE_NAME_HEADSET;
						report(VoiceTypesDef.DEVICE_TYPE.DEVICE_HEADSET, deviceName);
					} else {
						deviceName = VoiceTypesDef.DEVICE_NAME_RECEIVER;
						report(VoiceTypesDef.DEVICE_TYPE.DEVICE_BUILTIN_RECEIVER, deviceName);
					}
				}
			};
			context.registerReceiver(headsetReceiver, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
		}
	}

	public void release() {
		if (headsetReceiver != null) {
			context.unregisterReceiver(headsetReceiver);
			headsetReceiver = null;
		}
		callback = null;
	}

	private void report(VoiceTypesDef.DEVICE_TYPE type, String name) {
		if (callback != null) {
			callback.onDeviceResult(deviceState, type, name);
		}
	}

	public void setDeviceParam(String param) {
		deviceParam = param;
	}

	public String getDeviceParam() {
		return deviceParam;
	}

	public int getDeviceState() {
		return deviceState.getValue();
	}

	public String getDeviceName() {
		return deviceName;
	}
}
