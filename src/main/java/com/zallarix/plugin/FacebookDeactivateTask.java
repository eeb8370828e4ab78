/*
 * Reports app deactivation for the shared activity to the Facebook SDK, the counterpart of
 * FacebookActivateTask. Any exception is caught and only a short line is written to the engine
 * log.
 */
package com.zallarix.plugin;

import com.facebook.appevents.AppEventsLogger;

import org.evtevel.lib.Cocos2dxHelper;

class FacebookDeactivateTask implements Runnable {
    final AnalyticsFacebook analytics;

    FacebookDeactivateTask(AnalyticsFacebook analytics) {
        this.analytics = analytics;
    }

    public void run() {
        try {
            AppEventsLogger.deactivateApp(AnalyticsFacebook.activity);
        } catch (Exception e) {
            Cocos2dxHelper.LogToEngine("facebook exception!");
        }

    }
}
