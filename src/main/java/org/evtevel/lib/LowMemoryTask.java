package org.evtevel.lib;

/**
 * Tells the engine, on its own thread, that the system is low on memory.
 */
class LowMemoryTask implements Runnable {
    final Cocos2dxActivity activity;

    LowMemoryTask(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cocos2dxHelper.nativeOnLowMemory();
    }
}
