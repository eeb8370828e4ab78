package com.zallarix.speech;

import com.zallarix.speech.recorder.AudioRecorder;

import org.evtevel.lib.Cocos2dxHelper;

/**
 * Microphone recording for the engine. While recording, each chunk goes to the engine as it
 * arrives (with a null target); when recording stops, the whole take, resampled to 16 kHz, follows
 * with the target given at the start.
 */
public class SimpleSpeechEngineJava {
    private static SimpleSpeechEngineJava instance = null;
    private AudioRecorder recorder = null;

    private SimpleSpeechEngineJava() {
    }

    public static synchronized SimpleSpeechEngineJava getInstance() {
        if (instance == null) {
            instance = new SimpleSpeechEngineJava();
        }
        return instance;
    }

    /**
     * Starts recording. Returns 0, or -1 when a recording runs already or the microphone is not
     * permitted.
     */
    public static int static_StartRecord(String target) {
        return getInstance().startRecord(target);
    }

    /**
     * Stops recording. Returns 0, or -1 when nothing is recording.
     */
    public static int static_StopRecord() {
        return getInstance().stopRecord();
    }

    synchronized int startRecord(String target) {
        if (recorder != null && recorder.isRecording()) {
            Cocos2dxHelper.LogToEngine("SimpleSpeechEngineJava->startRecord already recording");
            return -1;
        }
        if (!SpeechHelper.checkRecordPermission()) {
            Cocos2dxHelper.LogToEngine("SimpleSpeechEngineJava->startRecord no permission");
            return -1;
        }
        recorder = new AudioRecorder(target);
        recorder.start();
        return 0;
    }

    synchronized int stopRecord() {
        if (recorder == null || !recorder.isRecording()) {
            return -1;
        }
        recorder.stop();
        return 0;
    }

    public void onRecordData(byte[] data, int size, String target) {
        nativeOnRecordData(data, size, target);
    }

    private static native void nativeOnRecordData(byte[] data, int size, String target);
}
