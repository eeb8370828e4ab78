/*
 * Stand-in for AppsFlyerLib under the class and member names that the code's (obfuscated)
 * AppsFlyer build gives it: c() getInstance, a(String, h, Context) init, a(Application, String, p)
 * startTracking, a(Activity) sendDeepLinkData, b(Activity) sendPushNotificationData,
 * a(Context, String, Map) trackEvent, a(Context, String x5, HashMap) validateAndTrackInAppPurchase.
 * The AppsFlyer servers are not reachable here: startTracking reports the failure to its
 * listener; no conversion data ever arrives. Every call is recorded, one line each, in calls.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class j {
    public static final List<String> calls = new ArrayList<String>();

    private static final j INSTANCE = new j();

    private j() {
    }

    public static j c() {
        return INSTANCE;
    }

    public j a(String devKey, h conversionListener, Context context) {
        calls.add("init " + devKey);
        return this;
    }

    public void a(Application application, String devKey, final p listener) {
        calls.add("startTracking " + devKey);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.a("AppsFlyer server not reachable");
                }
            });
        }
    }

    public void a(Activity activity) {
        calls.add("sendDeepLinkData");
    }

    public void b(Activity activity) {
        calls.add("sendPushNotificationData");
    }

    public void a(Context context, String eventName, Map<String, Object> eventValues) {
        calls.add("trackEvent " + eventName + " " + (eventValues == null ? "{}" : new TreeMap<String, Object>(eventValues)));
    }

    public void a(Context context, String publicKey, String signature, String purchaseData, String price, String currency,
            HashMap<String, String> additionalParameters) {
        calls.add("validateAndTrackInAppPurchase " + price + " " + currency + " " + additionalParameters);
    }
}
