package org.evtevel.lib;

import android.media.MediaPlayer;

/**
 * The system movie has played to the end: its layer is removed.
 */
class MovieCompletionListener implements MediaPlayer.OnCompletionListener {
    final Cocos2dxVideoHelper helper;

    MovieCompletionListener(Cocos2dxVideoHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (helper.movieLayout != null) {
            helper.container.removeView(helper.movieLayout);
            helper.movieLayout = null;
        }
    }
}
