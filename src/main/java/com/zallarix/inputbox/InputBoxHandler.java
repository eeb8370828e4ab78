/*
 * Handles message 0 on the InputBox's looper. It re-measures the keyboard from the visible window
 * frame, moves the bar to sit on top of the keyboard, then fires a deferred show callback. Other
 * message codes are ignored.
 */
package com.zallarix.inputbox;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class InputBoxHandler extends Handler {
    final InputBox inputBox;

    InputBoxHandler(InputBox inputBox) {
        super();
        this.inputBox = inputBox;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Refills screenHeight if it is still 0.
                if (this.inputBox.screenHeight == 0) {
                    Display display = this.inputBox.activity.getWindowManager().getDefaultDisplay();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                        Point size = new Point();
                        display.getSize(size);
                        this.inputBox.screenHeight = size.y;
                    } else {
                        this.inputBox.screenHeight = display.getHeight();
                    }
                }
                // Only a visible bar is measured and moved; keyboardHeight is the part of the
                // screen height the visible frame lacks. For a 2000-pixel screen and a 1200-pixel
                // frame, keyboardHeight becomes 800, and a 100-pixel bar gets top margin 1100.
                if (this.inputBox.rootView.getVisibility() == View.VISIBLE) {
                    Rect rect = new Rect();
                    this.inputBox.rootView.getWindowVisibleDisplayFrame(rect);
                    int visibleHeight =  rect.bottom - rect.top;
                    this.inputBox.keyboardHeight = this.inputBox.screenHeight - visibleHeight;
                    // Building the new params from a copy keeps the width, height and other
                    // margins, and changes only the top margin.
                    ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(this.inputBox.rootView.getLayoutParams());
                    p.topMargin = visibleHeight - this.inputBox.barHeight;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(p);
                    this.inputBox.rootView.setLayoutParams(layoutParams);
                    this.inputBox.parentLayout.requestLayout();
                }
                // The flag is cleared before the call, so the deferred show callback fires once,
                // whichever of this handler or the layout listener reaches it first.
                if (this.inputBox.showAnimationPending) {
                    this.inputBox.showAnimationPending = false;

                    if (this.inputBox.showAnimationListener != null) {
                        this.inputBox.showAnimationListener.onBoundsChanged(0, -this.inputBox.keyboardHeight, this.inputBox.rootView.getWidth(), this.inputBox.keyboardHeight, 0, 0, this.inputBox.rootView.getWidth(), this.inputBox.keyboardHeight);
                    }
                }
                break;
            default:
                break;
        }
    }
}
