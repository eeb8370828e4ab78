/*
 * Converts an engine-supplied table of type-prefixed string values into a typed map and passes it,
 * together with the event name and the shared activity, to the appsFlyerLib object held by
 * AnalyticsAppsFlyer. Without an activity the task only writes an engine log line. Any cast or
 * parse failure is caught and logged, and the event is dropped.
 */
package com.zallarix.plugin;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.evtevel.lib.Cocos2dxHelper;

class AppsFlyerEventTask implements Runnable {
    final AnalyticsAppsFlyer analytics;
    final Hashtable params;
    final String eventName;

    AppsFlyerEventTask(AnalyticsAppsFlyer analytics, Hashtable params, String eventName) {
        this.analytics = analytics;
        this.params = params;
        this.eventName = eventName;
    }

    public void run() {
        if (AnalyticsAppsFlyer.activity == null) {
            Cocos2dxHelper.nativeLogToEngine("AnalyticsAppsFlyer-->logEvent:mContext is null!");
        } else {
            try {
                Map paramMap = new HashMap();

                // Each value carries a type prefix: s=String, i=int, f=float, d=double
                for (Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
                    // Example: "i42" becomes the Integer 42 and "sgold" becomes the string "gold".
                    // A value with any other first letter is skipped. An empty value throws on
                    // substring, which drops the whole event.
                    String value = (String)entry.getValue();
                    if(value.substring(0, 1).equals("s")) {
                        paramMap.put(entry.getKey(), value.substring(1));
                    } else if(value.substring(0, 1).equals("i")) {
                        paramMap.put(entry.getKey(), Integer.valueOf(value.substring(1)));
                    } else if(value.substring(0, 1).equals("f")) {
                        paramMap.put(entry.getKey(), Float.valueOf(value.substring(1)));
                    } else if(value.substring(0, 1).equals("d")) {
                        paramMap.put(entry.getKey(), Double.valueOf(value.substring(1)));
                    }
                }

                this.analytics.appsFlyerLib.a(AnalyticsAppsFlyer.activity, this.eventName, paramMap);
            } catch (Exception e) {
                AnalyticsAppsFlyer.LogE("Developer info is wrong!", e);
                Cocos2dxHelper.nativeLogToEngine("AnalyticsFirebase-->logEvent:paramMap info is wrong:" + e.toString());
            }
        }

    }
}
