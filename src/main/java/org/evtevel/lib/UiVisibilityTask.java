package org.evtevel.lib;

/**
 * The system bars came back (a swipe, a dialog): the game goes immersive again.
 */
class UiVisibilityTask implements Runnable {
    final Cocos2dxActivity.MyOnSystemUiVisibilityChangeListner listener;

    UiVisibilityTask(Cocos2dxActivity.MyOnSystemUiVisibilityChangeListner listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Cocos2dxActivity.hideNavigation();
    }
}
