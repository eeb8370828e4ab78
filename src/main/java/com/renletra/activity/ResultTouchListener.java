/*
 * Touch listener that finishes the result preview after a single tap. A down starts a tap
 * candidate when the previous down is older than the double-tap timeout plus 100 ms, and posts a
 * check for that same delay. Moves on both axes, a cancel, or a second down inside the window
 * clear the candidate. The posted check finishes the activity only while the finger is up and the
 * candidate is still set.
 */
package com.renletra.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

class ResultTouchListener implements View.OnTouchListener {
    final PhotoPreviewForResultActivity activity;
    long lastDownTime = 0;
    boolean isDown;
    float[] lastDownPosition = new float[2];
    boolean isTapCandidate;
    ResultTouchTimeoutTask tapTimeoutTask;

    // Closes the preview when a single tap was not followed by a second one or a move.
    class ResultTouchTimeoutTask implements Runnable {
        View view;

        public ResultTouchTimeoutTask(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (!ResultTouchListener.this.isDown && ResultTouchListener.this.isTapCandidate) {
                ResultTouchListener.this.activity.finish();
            }
        }
    }

    ResultTouchListener(PhotoPreviewForResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case 0:
                this.tapTimeoutTask = new ResultTouchTimeoutTask(v);
                this.isDown = true;
                // Example with a 300 ms timeout: the limit is 400 ms, so downs 150 ms apart count
                // as a double tap and neither closes the preview, while a down after 600 ms arms a
                // new check due 400 ms later.
                if (System.currentTimeMillis() - this.lastDownTime > ((long) ViewConfiguration.getDoubleTapTimeout()) + 100) {
                    this.isTapCandidate = true;
                    new Handler().postDelayed(this.tapTimeoutTask, (long) (ViewConfiguration.getDoubleTapTimeout() + 100));
                } else {
                    this.isTapCandidate = false;
                }
                this.lastDownTime = System.currentTimeMillis();
                this.lastDownPosition[0] = event.getRawX();
                this.lastDownPosition[1] = event.getRawY();
                break;
            case 1:
                this.isDown = false;
                break;
            case 2:
                float x = event.getRawX();
                float y = event.getRawY();
                // Uses raw screen coordinates, and both |dx| and |dy| must exceed 5; a move of 3
                // across and 20 down leaves the candidate set.
                if (Math.abs(this.lastDownPosition[0] - x) > 5.0f && Math.abs(this.lastDownPosition[1] - y) > 5.0f) {
                    this.isTapCandidate = false;
                }
                break;
            case 3:
                this.isTapCandidate = false;
                break;
        }
        // The event is never consumed, so the view beneath keeps its own touch handling.
        return false;
    }
}
