/*
 * Binder callback stub that VoiceEngineClient.init registers with the engine service. Each method
 * hands its arguments unchanged to the app's EngineCallback and does nothing when that callback is
 * null. Two methods translate instead: onDeviceStatus turns a status code into an onText call
 * naming a built-in device, and onEvent turns one event value into an engine stop through
 * StopSelfTask without telling the callback. The engine field lets that task reach the client.
 */
package com.zallarix.audio.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class RemoteCallbackAdapter extends RemoteCallback.Stub {
	final VoiceEngineClient engine;
	final VoiceEngineClient.EngineCallback callback;

	RemoteCallbackAdapter(VoiceEngineClient engine,
			VoiceEngineClient.EngineCallback callback) {
		this.engine = engine;
		this.callback = callback;
	}

	@Override
	public void onSpectrum(int context, int[] spectrumIndex,
			float[] spectrumValue, int arraySize) {
		if (callback != null)
			callback.onSpectrum(context, spectrumIndex, spectrumValue, arraySize);
	}

	@Override
	public void onFrame(int context, byte[] data, int size, int flags) {
		if (callback != null)
			callback.onFrame(context, data, size, flags);
	}

	@Override
	public void onBuffer(byte[] data, int mute) {
		if (callback != null)
			callback.onBuffer(data, mute);
	}

	@Override
	public void onLevel(int context, int micLevel, int spkLevel, float value) {
		if (callback != null)
			callback.onLevel(context, micLevel, spkLevel, value);
	}

	@Override
	public void onIndexes(int context, int[] audioIndex, int[] videoIndex,
			int arraySize) {
		if (callback != null)
			callback.onIndexes(context, audioIndex, videoIndex, arraySize);
	}

	@Override
	public void onMediaEvent(int context, int sys_event, int event) {
		if (callback != null)
			callback.onMediaEvent(context, sys_event, event);
	}

	/**
	 * Statuses PLAY and NO_PLAYER are reported with the built-in receiver, and OK, CAPTURE,
	 * PLAY_AND_CAPTURE, NO_MIC and UNPERMISSION with the built-in microphone; any other status
	 * produces no call. The raw statusValue, not the enum, is passed as ret.
	 */
	@Override
	public void onDeviceStatus(int context, int statusValue) {
		// report the status with the built-in device it refers to
		if (callback != null) {
			VoiceTypesDef.DEVICE_STATUS status = VoiceTypesDef.DEVICE_STATUS.compareValue(statusValue);
			switch (status) {
			case DEVICE_OK:
				callback.onText(context, statusValue,
						VoiceTypesDef.DEVICE_TYPE.DEVICE_BUILTIN_MICROPHONE
								.getValue(),
						VoiceTypesDef.DEVICE_NAME_MICROPHONE);
				break;
			case DEVICE_PLAY:
				callback.onText(context, statusValue,
						VoiceTypesDef.DEVICE_TYPE.DEVICE_BUILTIN_RECEIVER
								.getValue(),
						VoiceTypesDef.DEVICE_NAME_RECEIVER);
				break;
			case DEVICE_CAPTURE:
				callback.onText(context, statusValue,
						VoiceTypesDef.DEVICE_TYPE.DEVICE_BUILTIN_MICROPHONE
								.getValue(),
						VoiceTypesDef.DEVICE_NAME_MICROPHONE);
				break;
			case DEVICE_PLAY_AND_CAPTURE:
				callback.onText(context, statusValue,
						VoiceTypesDef.DEVICE_TYPE.DEVICE_BUILTIN_MICROPHONE
								.getValue(),
						VoiceTypesDef.DEVICE_NAME_MICROPHONE);
				break;
			case DEVICE_NO_PLAYER:
				callback.onText(context, statusValue,
						VoiceTypesDef.DEVICE_TYPE.DEVICE_BUILTIN_RECEIVER
								.getValue(),
						VoiceTypesDef.DEVICE_NAME_RECEIVER);
				break;
			case DEVICE_NO_MIC:
				callback.onText(context, statusValue,
						VoiceTypesDef.DEVICE_TYPE.DEVICE_BUILTIN_MICROPHONE
								.getValue(),
						VoiceTypesDef.DEVICE_NAME_MICROPHONE);
				break;
			case DEVICE_UNPERMISSION:
				callback.onText(context, statusValue,
						VoiceTypesDef.DEVICE_TYPE.DEVICE_BUILTIN_MICROPHONE
								.getValue(),
						VoiceTypesDef.DEVICE_NAME_MICROPHONE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onMessage(int context, int index, int cmd, int size, String str,
			String extra) {
		if (callback != null)
			callback.onMessage(context, index, cmd, size, str, extra);
	}

	/**
	 * The stop path runs whether or not a callback is set, and the event's context is handed to
	 * StopSelfTask as the audio mode to set. VoiceEngineClient.stop blocks until the remote stop
	 * returns, so running it on a pool thread lets onEvent return at once.
	 */
	@Override
	public void onEvent(int context, int event) {
		// event 6 stops the engine on a background thread
		if (event == 6) {
			int nThreadCount = Runtime.getRuntime().availableProcessors();
			// A new pool is created for each such event; shutdown right after execute lets its
			// thread finish the one task and then end.
			ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
					nThreadCount, nThreadCount * 2, 1, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
			threadPoolExecutor
					.execute(new StopSelfTask(this, context));
			threadPoolExecutor.shutdown();
			return;
		}
		if (callback != null)
			callback.onEvent(context, event);
	}

	@Override
	public void onResult(int context, int ret) {
		if (callback != null)
			callback.onResult(context, ret);
	}

	@Override
	public void onStatus(String str) {
		if (callback != null)
			callback.onStatus(str);
	}

	@Override
	public void onData(int context, int tag, byte[] data, int size) {
		if (callback != null)
			callback.onData(context, tag, data, size);
	}

	@Override
	public void onState(int state) {
		if (callback != null)
			callback.onState(state);
	}

	@Override
	public void onResultText(int context, final int result_id,
			final int event_id, String str) {
		if (callback != null)
			callback.onResultText(context, result_id, event_id, str);
	}
}
