/*
 * Turns Facebook app-event logging on or off for the Cocos2dx activity, as chosen when the task
 * was built. Any exception is caught, and only a fixed message goes to the engine log.
 */
package com.zallarix.plugin;

import com.facebook.appevents.AppEventsLogger;

import org.evtevel.lib.Cocos2dxHelper;

final class FacebookAppEventTask implements Runnable {

    final boolean enabled;

    FacebookAppEventTask(boolean value) {
        enabled = value;
    }

    @Override
    public void run() {
        try {
            if (enabled) {
                AppEventsLogger.activateApp(Cocos2dxHelper.getActivity());
            } else {
                AppEventsLogger.deactivateApp(Cocos2dxHelper.getActivity());
            }
        } catch (Exception ex) {
            Cocos2dxHelper.LogToEngine("facebook exception!");
        }
    }
}
