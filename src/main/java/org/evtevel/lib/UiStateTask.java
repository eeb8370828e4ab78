package org.evtevel.lib;

/**
 * True hides the system bars (immersive full screen), false shows them.
 */
class UiStateTask implements Runnable {
    final Cocos2dxActivity activity;
    final boolean fullScreen;

    UiStateTask(Cocos2dxActivity activity, boolean fullScreen) {
        this.activity = activity;
        this.fullScreen = fullScreen;
    }

    @Override
    public void run() {
        if (fullScreen) {
            Cocos2dxActivity.hideNavigation();
        } else {
            Cocos2dxActivity.showNavigation();
        }
    }
}
