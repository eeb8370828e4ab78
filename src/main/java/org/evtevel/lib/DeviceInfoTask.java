package org.evtevel.lib;

/**
 * Answers requestUniqueIdentifier on the game thread.
 */
class DeviceInfoTask implements Runnable {
    final Cocos2dxActivity activity;
    final boolean success;
    final String uid;

    DeviceInfoTask(Cocos2dxActivity activity, boolean success, String uid) {
        this.activity = activity;
        this.success = success;
        this.uid = uid;
    }

    @Override
    public void run() {
        Cocos2dxHelper.nativeOnUniqueIdentifier(success, uid);
    }
}
