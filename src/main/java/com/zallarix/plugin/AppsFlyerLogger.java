/*
 * Implements p with two methods that write to the Android debug log under the AppsFlyer tag: one
 * logs the message it is given, the other logs a fixed line.
 */
package com.zallarix.plugin;

import android.util.Log;

import com.appsflyer.p;

class AppsFlyerLogger implements p {
    final AnalyticsAppsFlyer analytics;

    AppsFlyerLogger(AnalyticsAppsFlyer analytics) {
        this.analytics = analytics;
    }

    public void a(String message) {
        Log.d("AppsFlyer", message);
    }

    public void a() {
        Log.d("AppsFlyer", "Got 200 response from server");
    }
}
