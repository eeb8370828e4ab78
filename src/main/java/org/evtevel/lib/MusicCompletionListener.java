/*
 * Handles the end of a track by stopping the owning BackgroundMusicPlayer and then telling native
 * code which music finished.
 */
package org.evtevel.lib;

import android.media.MediaPlayer;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    final BackgroundMusicPlayer owner;
    final String musicName;

    MusicCompletionListener(BackgroundMusicPlayer player, String musicName) {
        this.owner = player;
        this.musicName = musicName;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is stopped before native code is notified, so the callback runs with the
        // music already stopped.
        owner.stopBackgroundMusic();
        Cocos2dxHelper.nativeOnBackgroundMusicFinishCallback(musicName);
    }
}
