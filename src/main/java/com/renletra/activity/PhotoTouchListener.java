/*
 * Detects a lone tap on the preview and closes the activity after it. Each down becomes a tap
 * candidate if enough time has passed since the previous down, and then a delayed check is posted.
 * A quick second down, a move past the threshold or a cancel clears the candidate. When the check
 * runs, it finishes the activity only if the finger is up and the candidate still stands.
 */
package com.renletra.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

class PhotoTouchListener implements View.OnTouchListener {
    final PhotoPreviewActivity activity;
    long lastDownTime = 0;
    boolean isDown;
    float[] lastDownPosition = new float[2];
    /**
     * Shared between onTouch and the delayed task; the task reads it when it runs, not when it is
     * posted.
     */
    boolean isTapCandidate;
    TouchTimeoutTask tapTimeoutTask;

    // Closes the preview when a single tap was not followed by a second one or a move.
    class TouchTimeoutTask implements Runnable {
        View view;

        public TouchTimeoutTask(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (!PhotoTouchListener.this.isDown && PhotoTouchListener.this.isTapCandidate) {
                PhotoTouchListener.this.activity.finish();
            }
        }
    }

    PhotoTouchListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case 0:
                this.tapTimeoutTask = new TouchTimeoutTask(v);
                this.isDown = true;
                // If getDoubleTapTimeout() returns 300, the window is 400 ms: a down 250 ms after
                // the last one is taken as part of a double tap and clears the candidate, while a
                // down 500 ms later becomes a candidate and its check runs 400 ms on.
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
                // Both axes must move more than 5 raw pixels to drop the candidate; a move of 10
                // across and 3 down keeps it.
                if (Math.abs(this.lastDownPosition[0] - x) > 5.0f && Math.abs(this.lastDownPosition[1] - y) > 5.0f) {
                    this.isTapCandidate = false;
                }
                break;
            case 3:
                this.isTapCandidate = false;
                break;
        }
        // Returning false lets the view still receive and handle every event after this listener
        // has seen it.
        return false;
    }
}
