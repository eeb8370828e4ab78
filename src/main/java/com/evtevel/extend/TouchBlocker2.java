/*
 * Returns true for every touch, marking it as handled so it is not passed on to other views.
 */
package com.evtevel.extend;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker2 implements View.OnTouchListener {
    final ArScanner owner;
    TouchBlocker2(ArScanner owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
