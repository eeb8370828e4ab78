/*
 * Stops the shared screen recorder; if none was ever created, it does nothing.
 */
package org.evtevel.lib;

final class StopScreenRecordingTask implements Runnable {
    @Override
    public void run() {
        if (Cocos2dxHelper.mScreenRecorder != null) {
            Cocos2dxHelper.mScreenRecorder.stopRecording();
        }
    }
}
