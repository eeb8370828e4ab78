package org.evtevel.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * One engine video: a SurfaceView played by a MediaPlayer inside its own ContainerView. Sources
 * are a file path (an asset path when not absolute) or a URL; sources given while one plays are
 * queued in playlist and played in turn. Playing, paused, stopped and completed are reported to
 * the CompletionListener with the widget's tag.
 */
public class VideoWidget extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, View.OnClickListener {
    public static final String TAG = "VideoWidget";
    static final int EVENT_PLAYING = 0;
    static final int EVENT_PAUSED = 1;
    static final int EVENT_STOPPED = 2;
    static final int EVENT_COMPLETED = 3;

    public interface CompletionListener {
        void onVideoEvent(int tag, int event);
    }

    /**
     * The widget's own black layer over the game; the skip button sits in it too.
     */
    class ContainerView extends RelativeLayout {
        ContainerView(Context context) {
            super(context);
        }
    }

    private final Cocos2dxActivity activity;
    private final int tag;
    /**
     * Sources waiting after the current one; null until playback starts.
     */
    ArrayList<String> playlist = null;
    private ContainerView layout = null;
    private CompletionListener listener = null;
    private boolean keepRatio = true;
    private boolean autoClose = true;

    private String source = null;
    private boolean sourceIsUrl = false;
    private MediaPlayer player = null;
    private boolean prepared = false;
    private boolean startWhenPrepared = false;
    private boolean pausedByCall = false;
    private boolean hasSurface = false;
    private float volume = 1.0f;
    private int scalingMode = 1;

    private int rectLeft = 0;
    private int rectTop = 0;
    private int rectWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int rectHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private boolean fullScreen = false;
    private int fullWidth = 0;
    private int fullHeight = 0;
    private ImageButton skipButton = null;

    public VideoWidget(Cocos2dxActivity activity, int tag) {
        super(activity);
        this.activity = activity;
        this.tag = tag;
        getHolder().addCallback(this);
    }

    public void setLayout(ContainerView layout) {
        this.layout = layout;
    }

    public ContainerView getLayout() {
        return layout;
    }

    public void setOnCompletionListener(CompletionListener listener) {
        this.listener = listener;
    }

    public void setKeepRatio(boolean keepRatio) {
        this.keepRatio = keepRatio;
        applyLayout();
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setVideoFileName(String path) {
        setSource(path, false);
    }

    public void setVideoURL(String url) {
        setSource(url, true);
    }

    private void setSource(String path, boolean isUrl) {
        releasePlayer();
        source = path;
        sourceIsUrl = isUrl;
    }

    public void appendVideo(String path) {
        if (playlist == null) {
            playlist = new ArrayList<String>();
        }
        playlist.add(path);
    }

    public void start() {
        if (source == null) {
            return;
        }
        if (playlist == null) {
            playlist = new ArrayList<String>();
        }
        if (player == null) {
            openPlayer();
        } else if (prepared) {
            player.start();
            pausedByCall = false;
            sendEvent(EVENT_PLAYING);
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            pausedByCall = true;
            sendEvent(EVENT_PAUSED);
        }
    }

    /**
     * Plays on only what pause() stopped.
     */
    public void resumeVideo() {
        if (player != null && prepared && pausedByCall) {
            player.start();
            pausedByCall = false;
            sendEvent(EVENT_PLAYING);
        }
    }

    public void stopVideo() {
        if (player != null) {
            releasePlayer();
            playlist = null;
            sendEvent(EVENT_STOPPED);
        }
    }

    public void restartVideo() {
        if (player != null && prepared) {
            player.seekTo(0);
            player.start();
            pausedByCall = false;
            sendEvent(EVENT_PLAYING);
        } else {
            start();
        }
    }

    public void seekTo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
        }
    }

    public void releaseVideo() {
        releasePlayer();
        playlist = null;
    }

    public void setVideoVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public void setScalingMode(int mode) {
        scalingMode = mode;
        if (player != null && prepared) {
            try {
                player.setVideoScalingMode(mode);
            } catch (Exception e) {
                Log.e(TAG, "setScalingMode " + mode + ": " + e);
            }
        }
    }

    /**
     * An image button at (posX, posY) in the video layer, the image scaled by scaleX and scaleY;
     * pressing it ends the video as if it had played to the end.
     */
    public void setSkipButton(String path, float posX, float posY, float scaleX, float scaleY) {
        Bitmap bitmap = decodeImage(path);
        if (bitmap == null || layout == null) {
            Log.e(TAG, "setSkipButton: no image " + path);
            return;
        }
        if (skipButton == null) {
            skipButton = new ImageButton(activity);
            skipButton.setBackgroundColor(0);
            skipButton.setPadding(0, 0, 0, 0);
            skipButton.setOnClickListener(this);
            layout.addView(skipButton);
        }
        skipButton.setImageBitmap(bitmap);
        skipButton.setScaleType(ImageButton.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (bitmap.getWidth() * scaleX), (int) (bitmap.getHeight() * scaleY));
        params.leftMargin = (int) posX;
        params.topMargin = (int) posY;
        skipButton.setLayoutParams(params);
    }

    private Bitmap decodeImage(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("/")) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = activity.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        releasePlayer();
        finishPlaylist();
    }

    public void setVideoRect(int left, int top, int right, int bottom) {
        rectLeft = left;
        rectTop = top;
        rectWidth = right - left;
        rectHeight = bottom - top;
        applyLayout();
    }

    /**
     * Full screen fills width x height (the whole layer when 0); off, the video rect is used again.
     */
    public void setFullScreen(boolean fullScreen, int width, int height) {
        this.fullScreen = fullScreen;
        fullWidth = width;
        fullHeight = height;
        applyLayout();
    }

    public void prepareToShow() {
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The video takes its box (full screen or rect), shrunk to the video's ratio when keepRatio
     * is set and both sizes are known.
     */
    private void applyLayout() {
        int left = fullScreen ? 0 : rectLeft;
        int top = fullScreen ? 0 : rectTop;
        int width = fullScreen ? (fullWidth > 0 ? fullWidth : ViewGroup.LayoutParams.MATCH_PARENT) : rectWidth;
        int height = fullScreen ? (fullHeight > 0 ? fullHeight : ViewGroup.LayoutParams.MATCH_PARENT) : rectHeight;
        if (keepRatio && player != null && prepared && width > 0 && height > 0
                && player.getVideoWidth() > 0 && player.getVideoHeight() > 0) {
            int videoWidth = player.getVideoWidth();
            int videoHeight = player.getVideoHeight();
            if (videoWidth * height > width * videoHeight) {
                int fitted = width * videoHeight / videoWidth;
                top += (height - fitted) / 2;
                height = fitted;
            } else {
                int fitted = height * videoWidth / videoHeight;
                left += (width - fitted) / 2;
                width = fitted;
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        setLayoutParams(params);
    }

    private void openPlayer() {
        player = new MediaPlayer();
        prepared = false;
        startWhenPrepared = true;
        pausedByCall = false;
        try {
            if (sourceIsUrl || source.startsWith("/")) {
                player.setDataSource(source);
            } else {
                AssetFileDescriptor fd = activity.getAssets().openFd(source);
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            }
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            if (hasSurface) {
                player.setDisplay(getHolder());
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "open " + source + ": " + e);
            releasePlayer();
            sendEvent(EVENT_STOPPED);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
        pausedByCall = false;
    }

    private void sendEvent(int event) {
        if (listener != null) {
            listener.onVideoEvent(tag, event);
        }
    }

    /**
     * Nothing left to play: completed is reported and, with autoClose, the video layer hides.
     */
    private void finishPlaylist() {
        playlist = null;
        if (autoClose && layout != null) {
            layout.setVisibility(View.INVISIBLE);
        }
        sendEvent(EVENT_COMPLETED);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.setVolume(volume, volume);
        setScalingMode(scalingMode);
        applyLayout();
        if (startWhenPrepared) {
            startWhenPrepared = false;
            mp.start();
            sendEvent(EVENT_PLAYING);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playlist != null && !playlist.isEmpty()) {
            String next = playlist.remove(0);
            setSource(next, next.contains("://"));
            start();
            return;
        }
        releasePlayer();
        finishPlaylist();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "play " + source + " error " + what + "/" + extra);
        releasePlayer();
        playlist = null;
        sendEvent(EVENT_STOPPED);
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
