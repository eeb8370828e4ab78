package org.evtevel.lib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the system movie layer stay there; each press is told to the engine.
 */
class MovieTouchListener implements View.OnTouchListener {
    final Cocos2dxVideoHelper helper;

    MovieTouchListener(Cocos2dxVideoHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Cocos2dxVideoHelper.nativeVideoOnTouchCallback();
        }
        return true;
    }
}
