/*
 * Consumes every touch that reaches the bar's own view by returning true, so those touches never
 * fall through to views below.
 */
package com.zallarix.inputbox;

import android.view.MotionEvent;
import android.view.View;

class InputBoxTouchListener implements View.OnTouchListener {
    final InputBox inputBox;

    InputBoxTouchListener(InputBox inputBox) {
        this.inputBox = inputBox;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
