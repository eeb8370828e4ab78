package org.evtevel.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Records the screen into an mp4 file through MediaProjection (API 21+). The user's consent is
 * asked for with request 2004 and recording starts when it is given; the outcome is logged to
 * the engine.
 */
public class ScreenRecorder {
    private final Activity activity;
    private MediaProjection projection = null;
    private VirtualDisplay virtualDisplay = null;
    private MediaRecorder recorder = null;

    private String outputPath;
    private int bitRate;
    private float scale;
    private boolean recordAudio;
    private int width;
    private int height;
    private boolean useMicrophone;

    public ScreenRecorder(Activity activity) {
        this.activity = activity;
    }

    public void startRecording(String outputPath, int bitRate, float scale, boolean recordAudio, int width, int height, boolean useMicrophone) {
        if (Build.VERSION.SDK_INT < 21) {
            Cocos2dxHelper.LogToEngine("ScreenRecorder-->needs API 21");
            return;
        }
        if (recorder != null) {
            Cocos2dxHelper.LogToEngine("ScreenRecorder-->already recording");
            return;
        }
        this.outputPath = outputPath;
        this.bitRate = bitRate;
        this.scale = scale <= 0 ? 1.0f : scale;
        this.recordAudio = recordAudio;
        this.width = width;
        this.height = height;
        this.useMicrophone = useMicrophone;
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), Cocos2dxActivity.REQUEST_CODE_SCREENRECORDING);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != Cocos2dxActivity.REQUEST_CODE_SCREENRECORDING || Build.VERSION.SDK_INT < 21) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            Cocos2dxHelper.LogToEngine("ScreenRecorder-->user denied the screen capture");
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int w = (int) ((width > 0 ? width : metrics.widthPixels) * scale) / 2 * 2;
        int h = (int) ((height > 0 ? height : metrics.heightPixels) * scale) / 2 * 2;
        try {
            recorder = new MediaRecorder();
            boolean audio = recordAudio && useMicrophone;
            if (audio) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(outputPath);
            recorder.setVideoSize(w, h);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (audio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setVideoEncodingBitRate(bitRate > 0 ? bitRate : 5 * 1024 * 1024);
            recorder.setVideoFrameRate(30);
            recorder.prepare();
            MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            projection = manager.getMediaProjection(resultCode, data);
            virtualDisplay = projection.createVirtualDisplay("ScreenRecorder", w, h, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
            Cocos2dxHelper.LogToEngine("ScreenRecorder-->recording to " + outputPath);
        } catch (Exception e) {
            Cocos2dxHelper.LogToEngine("ScreenRecorder-->start failed:" + e.getMessage());
            release();
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            Cocos2dxHelper.LogToEngine("ScreenRecorder-->saved " + outputPath);
        } catch (Exception e) {
            Cocos2dxHelper.LogToEngine("ScreenRecorder-->stop failed:" + e.getMessage());
        }
        release();
    }

    private void release() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
