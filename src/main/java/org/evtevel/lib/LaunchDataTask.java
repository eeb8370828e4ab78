package org.evtevel.lib;

/**
 * Data another app launched the game with, handed to the engine on the game thread.
 */
class LaunchDataTask implements Runnable {
    final Cocos2dxActivity activity;
    final String appData;
    final String sourceApp;

    LaunchDataTask(Cocos2dxActivity activity, String appData, String sourceApp) {
        this.activity = activity;
        this.appData = appData;
        this.sourceApp = sourceApp;
    }

    @Override
    public void run() {
        Cocos2dxHelper.nativeOnLaunchData(appData, sourceApp);
    }
}
