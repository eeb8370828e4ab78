/*
 * Creates an app event logger for the shared activity and reports app activation to the Facebook
 * SDK. Any exception is caught and only a short line is written to the engine log, so failures
 * never reach the caller.
 */
package com.zallarix.plugin;

import com.facebook.appevents.AppEventsLogger;

import org.evtevel.lib.Cocos2dxHelper;

class FacebookActivateTask implements Runnable {
    final AnalyticsFacebook analytics;

    FacebookActivateTask(AnalyticsFacebook analytics) {
        this.analytics = analytics;
    }

    public void run() {
        try {
            AppEventsLogger.newLogger(AnalyticsFacebook.activity);
            AppEventsLogger.activateApp(AnalyticsFacebook.activity);
        } catch (Exception e) {
            Cocos2dxHelper.LogToEngine("facebook exception!");
        }

    }
}
