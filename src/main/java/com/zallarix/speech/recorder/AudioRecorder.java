package com.zallarix.speech.recorder;

import com.zallarix.speech.SimpleSpeechEngineJava;

/**
 * One microphone take: 16-bit mono PCM at sampleRate, recorded by a RecordThread while recording
 * is set. The whole take goes to sendTarget through a SendThread.
 */
public class AudioRecorder {
	static int sampleRate = 8000;
	/** Peak below which a read counts as silence (16-bit samples). */
	static final int SILENCE_PEAK = 800;

	volatile boolean recording = false;
	final String sendTarget;

	public AudioRecorder(String sendTarget) {
		this.sendTarget = sendTarget;
	}

	public void start() {
		recording = true;
		new RecordThread(this).start();
	}

	public void stop() {
		recording = false;
	}

	public boolean isRecording() {
		return recording;
	}

	/**
	 * True when no 16-bit little-endian sample in the first len bytes reaches SILENCE_PEAK.
	 */
	static boolean isSilent(byte[] data, int len) {
		for (int i = 0; i + 1 < len; i += 2) {
			int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
			if (Math.abs(sample) >= SILENCE_PEAK) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Resamples 16-bit mono PCM from fromRate Hz to toKHz kHz by linear interpolation.
	 */
	static byte[] resample(byte[] data, int fromRate, int toKHz) {
		int toRate = toKHz * 1000;
		int inSamples = data.length / 2;
		if (fromRate == toRate || inSamples == 0) {
			return data;
		}
		int outSamples = (int) ((long) inSamples * toRate / fromRate);
		byte[] out = new byte[outSamples * 2];
		for (int i = 0; i < outSamples; i++) {
			double pos = (double) i * fromRate / toRate;
			int j = (int) pos;
			double frac = pos - j;
			int a = sample(data, j);
			int b = j + 1 < inSamples ? sample(data, j + 1) : a;
			int v = (int) Math.round(a + (b - a) * frac);
			out[2 * i] = (byte) v;
			out[2 * i + 1] = (byte) (v >> 8);
		}
		return out;
	}

	private static int sample(byte[] data, int index) {
		return (short) ((data[2 * index] & 0xff) | (data[2 * index + 1] << 8));
	}

	/**
	 * Hands a finished take to the speech engine off the recording thread.
	 */
	class SendThread extends Thread {
		final byte[] data;
		final int length;
		final String target;

		SendThread(byte[] data, int length, String target) {
			this.data = data;
			this.length = length;
			this.target = target;
		}

		@Override
		public void run() {
			SimpleSpeechEngineJava.getInstance().onRecordData(data, length, target);
		}
	}
}
