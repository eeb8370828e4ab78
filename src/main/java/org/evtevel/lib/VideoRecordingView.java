package org.evtevel.lib;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Camera preview over the game that records video with sound into a file. The preview starts
 * with the surface; start, finish and failure go to the EventListener.
 */
public class VideoRecordingView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "DYVideoRecordingView";
    static final int STATUS_STARTED = 0;
    static final int STATUS_FINISHED = 1;
    static final int STATUS_FAILED = 2;

    interface EventListener {
        void onRecordingEvent(int status, String path);
    }

    private EventListener listener = null;
    private Camera camera = null;
    private MediaRecorder recorder = null;
    private String recordPath = null;

    public VideoRecordingView(Cocos2dxActivity activity) {
        super(activity);
        getHolder().addCallback(this);
    }

    void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    private void sendEvent(int status, String path) {
        if (listener != null) {
            listener.onRecordingEvent(status, path);
        }
    }

    public void startRecording(String path) {
        if (recorder != null) {
            return;
        }
        recordPath = path;
        try {
            openCamera();
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
            recorder.setOutputFile(path);
            recorder.setPreviewDisplay(getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            sendEvent(STATUS_STARTED, path);
        } catch (Exception e) {
            Log.e(TAG, "startRecording: " + e);
            releaseRecorder();
            sendEvent(STATUS_FAILED, path);
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        boolean saved = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            Log.e(TAG, "stopRecording: " + e);
            saved = false;
        }
        releaseRecorder();
        sendEvent(saved ? STATUS_FINISHED : STATUS_FAILED, recordPath);
    }

    public void releaseRecording() {
        stopRecording();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setViewRect(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(right - left, bottom - top);
        params.leftMargin = left;
        params.topMargin = top;
        setLayoutParams(params);
    }

    private void openCamera() throws Exception {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new Exception("no camera");
            }
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (Exception e) {
                Log.e(TAG, "lock: " + e);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            openCamera();
        } catch (Exception e) {
            Log.e(TAG, "preview: " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseRecording();
    }
}
