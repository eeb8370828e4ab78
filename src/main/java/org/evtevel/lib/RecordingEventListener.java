package org.evtevel.lib;

/**
 * Recording started, finished (the file is at path) or failed, told to the engine.
 */
class RecordingEventListener implements VideoRecordingView.EventListener {
    final Cocos2dxVideoHelper helper;

    RecordingEventListener(Cocos2dxVideoHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onRecordingEvent(int status, String path) {
        Cocos2dxVideoHelper.nativeExecuteVideoRecordCallback(status, path);
    }
}
