package org.evtevel.lib;

import android.view.View;
import android.widget.VideoView;

/**
 * The close button of the system movie: playback stops and the layer is removed.
 */
class SkipButtonClickListener implements View.OnClickListener {
    final Cocos2dxVideoHelper helper;
    final VideoView videoView;

    SkipButtonClickListener(Cocos2dxVideoHelper helper, VideoView videoView) {
        this.helper = helper;
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        videoView.stopPlayback();
        if (helper.movieLayout != null) {
            helper.container.removeView(helper.movieLayout);
            helper.movieLayout = null;
        }
    }
}
