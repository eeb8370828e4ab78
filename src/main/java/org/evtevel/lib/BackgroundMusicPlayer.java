package org.evtevel.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * One background music track at a time, from a file path or an asset path. A track played once
 * tells the engine when it ends.
 */
public class BackgroundMusicPlayer {
    private static final String TAG = "BackgroundMusicPlayer";
    private final Context context;
    private MediaPlayer player = null;
    private boolean paused = false;

    public BackgroundMusicPlayer(Context context) {
        this.context = context;
    }

    public void playBackgroundMusic(String path, boolean loop) {
        stopBackgroundMusic();
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            if (path.startsWith("/")) {
                mp.setDataSource(path);
            } else {
                AssetFileDescriptor fd = context.getAssets().openFd(path);
                try {
                    mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                } finally {
                    fd.close();
                }
            }
            mp.setLooping(loop);
            if (!loop) {
                mp.setOnCompletionListener(new MusicCompletionListener(this, path));
            }
            mp.prepare();
            mp.start();
            player = mp;
            paused = false;
        } catch (Exception e) {
            Log.e(TAG, "playBackgroundMusic " + path + ": " + e);
            if (mp != null) {
                mp.release();
            }
            Cocos2dxHelper.LogToEngine("Error->playBackgroundMusic:" + path + ";" + e.getMessage());
        }
    }

    public void stopBackgroundMusic() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop: " + e);
            }
            player.release();
            player = null;
        }
        paused = false;
    }

    public void pauseBackgroundMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public void resumeBackgroundMusic() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }
}
