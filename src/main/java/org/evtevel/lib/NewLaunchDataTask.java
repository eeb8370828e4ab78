package org.evtevel.lib;

/**
 * Launch data that reached the already running game through onNewIntent.
 */
class NewLaunchDataTask implements Runnable {
    final Cocos2dxActivity activity;
    final String appData;
    final String sourceApp;

    NewLaunchDataTask(Cocos2dxActivity activity, String appData, String sourceApp) {
        this.activity = activity;
        this.appData = appData;
        this.sourceApp = sourceApp;
    }

    @Override
    public void run() {
        Cocos2dxHelper.nativeOnNewLaunchData(appData, sourceApp);
    }
}
