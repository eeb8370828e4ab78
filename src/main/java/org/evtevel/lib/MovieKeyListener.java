package org.evtevel.lib;

import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

/**
 * Back closes the system movie.
 */
class MovieKeyListener implements View.OnKeyListener {
    final Cocos2dxVideoHelper helper;
    final VideoView videoView;

    MovieKeyListener(Cocos2dxVideoHelper helper, VideoView videoView) {
        this.helper = helper;
        this.videoView = videoView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            videoView.stopPlayback();
            if (helper.movieLayout != null) {
                helper.container.removeView(helper.movieLayout);
                helper.movieLayout = null;
            }
        }
        return true;
    }
}
