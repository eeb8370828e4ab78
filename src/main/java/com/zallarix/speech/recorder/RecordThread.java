/*
 * Records 16-bit mono microphone audio on this thread for as long as the owning recorder's
 * recording flag stays true. Leading silent chunks are dropped. Each later chunk goes straight to
 * the speech engine and is also kept in a buffer. When recording stops, the buffered bytes are
 * resampled and passed to a new send thread aimed at the recorder's send target, and the
 * AudioRecord is released. Failures are reported to the native engine log.
 */
package com.zallarix.speech.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.zallarix.speech.SimpleSpeechEngineJava;
import com.zallarix.speech.ByteArrayBuffer;

import org.evtevel.lib.Cocos2dxHelper;

class RecordThread extends Thread {
	/**
	 * Shared with the code that starts and stops recording; its recording flag is the only thing
	 * that ends the read loop.
	 */
	final AudioRecorder recorder;

	RecordThread(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		try {
			recordAudio();
		} catch (Exception ex) {
			Cocos2dxHelper
					.nativeLogErrToEngine("Engine Exception->startRecord msg2:"
							+ ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Both the read size and the buffer size are 512 bytes.
	 */
	private void recordAudio() {

		boolean filterOn = true;

		int minBufferSize = AudioRecord.getMinBufferSize(AudioRecorder.sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		final AudioRecord audioRecord = new AudioRecord(
				MediaRecorder.AudioSource.MIC, AudioRecorder.sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minBufferSize);

		byte[] buffer = new byte[512];
		try {
			// If initialization fails, the failure is only logged and the loop below still runs.
			if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				Log.d("CCAudioRecorder", "before startRecording");
				audioRecord.startRecording();
				Log.d("CCAudioRecorder", "after startRecording");
				Log.d("CCAudioRecorder", "_durun " + audioRecord.getState());
			} else {
				Cocos2dxHelper
						.nativeLogToEngine("Engine Error->startRecord not STATE_INITIALIZED!!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Cocos2dxHelper
					.nativeLogToEngine("Engine Exception->startRecord msg1:"
							+ e.getMessage());
		}

		int length = 0;
		ByteArrayBuffer targetBytes_4test = new ByteArrayBuffer();
		// Each pass blocks in read. read returns a byte count, zero, or a negative error code, and
		// only positive counts are used.
		while (recorder.recording) {
			int ret = audioRecord.read(buffer, 0, 512);
			// skip leading silence until the first real input arrives
			if (filterOn && ret > 0) {
				// A silent chunk is neither buffered nor sent. Once one non-silent chunk arrives,
				// filterOn stays false, so later silence is kept.
				if (AudioRecorder.isSilent(buffer, ret)) {
					continue;
				}
				filterOn = false;
			}

			if (ret > 0) {
				// copy the recorded bytes to targetBytes
				targetBytes_4test.append(buffer, ret);
				// The count handed to the engine is the byte count scaled by sampleRate/8000.
				int sendNum = ret * AudioRecorder.sampleRate / 8000;
				SimpleSpeechEngineJava.getInstance().onRecordData(buffer,
						sendNum, null);
				length += ret;
			} else if (ret < 0) {
				Cocos2dxHelper
						.nativeLogToEngine("Engine Error->startRecord ret < 0,ret:"
								+ ret);
			}
		}

		final byte[] sendData = targetBytes_4test.toByteArray();
		// The buffer is empty when nothing non-silent was read, and in that case no send thread
		// starts.
		if (sendData.length > 0) {
			byte[] sampleResult = AudioRecorder.resample(sendData, AudioRecorder.sampleRate, 16);
			(recorder.new SendThread(sampleResult, sampleResult.length,
					recorder.sendTarget)).start();
		}
		audioRecord.release();
	}

}
