/*
 * Runs on the UI thread to remove the splash image from the engine's frame layout, drop the
 * reference and request a new layout pass.
 */
package com.zallarix.thtw.gp;

class SplashRemoveTask implements Runnable {
    SplashRemoveTask(SplashTimerTask task) {
        splashTask = task;
    }

    final SplashTimerTask splashTask;

    @Override
    public void run() {
        GameActivity.instance2.mFrameLayout
                .removeView(GameActivity.instance2.splashView);
        GameActivity.instance2.splashView = null;

        GameActivity.instance2.mFrameLayout.requestLayout();
    }
}
