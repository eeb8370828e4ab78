/*
 * Turns an engine-supplied table of type-prefixed string values into a Bundle and logs it under
 * the given event name through AnalyticsFirebase's firebaseAnalytics. Without an activity the task
 * only writes an engine log line. A malformed value or a parse failure is caught and logged, and
 * the event is not sent.
 */
package com.zallarix.plugin;

import android.os.Bundle;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.evtevel.lib.Cocos2dxHelper;

class FirebaseEventTask implements Runnable {
    final AnalyticsFirebase analytics;
    final Hashtable params;
    final String eventName;

    FirebaseEventTask(AnalyticsFirebase analytics, Hashtable params, String eventName) {
        this.analytics = analytics;
        this.params = params;
        this.eventName = eventName;
    }

    public void run() {
        if(AnalyticsFirebase.activity == null) {
            Cocos2dxHelper.nativeLogToEngine("AnalyticsFirebase-->logEvent:mContext is null!");
        } else {
            try {
                Bundle bundle = new Bundle();

                // Each value carries a type prefix: s=String, i=int, f=float, d=double
                for (Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
                    // Example: "f1.5" is stored as the float 1.5 and "d2" as the double 2.0.
                    // Values with another first letter are left out, and an empty value throws and
                    // drops the event.
                    String value = (String)entry.getValue();
                    if(value.substring(0, 1).equals("s")) {
                        bundle.putString((String) entry.getKey(), value.substring(1));
                    } else if(value.substring(0, 1).equals("i")) {
                        bundle.putInt((String) entry.getKey(), Integer.valueOf(value.substring(1)));
                    } else if(value.substring(0, 1).equals("f")) {
                        bundle.putFloat((String) entry.getKey(), Float.valueOf(value.substring(1)));
                    } else if(value.substring(0, 1).equals("d")) {
                        bundle.putDouble((String) entry.getKey(), Double.valueOf(value.substring(1)));
                    }
                }

                this.analytics.firebaseAnalytics.logEvent(this.eventName, bundle);
            } catch (Exception e) {
                AnalyticsFirebase.LogE("Developer info is wrong!", e);
                Cocos2dxHelper.nativeLogToEngine("AnalyticsFirebase-->logEvent:paramMap info is wrong:" + e.toString());
            }
        }

    }
}
