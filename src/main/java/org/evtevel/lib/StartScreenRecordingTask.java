/*
 * Starts a screen recording into outputPath. The recorder lives in Cocos2dxHelper.mScreenRecorder,
 * so StopScreenRecordingTask later reaches the same instance.
 */
package org.evtevel.lib;

final class StartScreenRecordingTask implements Runnable {
    final String outputPath;
    final int bitRate;
    final float scale;
    final boolean recordAudio;
    final float videoWidth;
    final float videoHeight;
    final boolean useMicrophone;

    StartScreenRecordingTask(String outputPath, int bitRate, float scale, boolean recordAudio, float videoWidth, float videoHeight, boolean useMicrophone) {
        this.outputPath = outputPath;
        this.bitRate = bitRate;
        this.scale = scale;
        this.recordAudio = recordAudio;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.useMicrophone = useMicrophone;
    }

    @Override
    public void run() {
        // The recorder is created once, on first use, and reused by later recordings.
        if (Cocos2dxHelper.mScreenRecorder == null) {
            Cocos2dxHelper.mScreenRecorder = new ScreenRecorder(Cocos2dxHelper.activity);
        }
        // Width and height are truncated to int, so 719.9 becomes 719.
        Cocos2dxHelper.mScreenRecorder.startRecording(outputPath, bitRate, scale, recordAudio, (int) videoWidth, (int) videoHeight, useMicrophone);
    }
}
