/*
 * Fires on the Timer thread after the splash delay and posts SplashRemoveTask to the UI thread,
 * since views can only be changed there.
 */
package com.zallarix.thtw.gp;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
    SplashTimerTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GameActivity.instance2
                .runOnUiThread(new SplashRemoveTask(this));
    }

    final GameActivity activity;
}
