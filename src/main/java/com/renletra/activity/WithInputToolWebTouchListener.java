/*
 * Touch listener on the web screen that always returns false, so every event, ACTION_UP included,
 * still reaches the view's own handling.
 */
package com.renletra.activity;

import android.view.MotionEvent;
import android.view.View;

class WithInputToolWebTouchListener implements View.OnTouchListener {

    final WithInputToolWebActivity activity;

    WithInputToolWebTouchListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        return false;
    }

}
