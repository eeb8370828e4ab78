/*
 * Stand-in for the Facebook SDK's AppEventsLogger (facebook-android-sdk 4.x, with
 * activateApp/deactivateApp that 5.0 removed). Nothing is sent; each call is recorded in events,
 * one line each: "activateApp", "deactivateApp", "<event> [<valueToSum>] {<params>}",
 * "purchase <amount> <currency> {<params>}".
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.TreeMap;

public class AppEventsLogger {
    public static final List<String> events = new ArrayList<String>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
        events.add("activateApp");
    }

    public static void deactivateApp(Context context) {
        events.add("deactivateApp");
    }

    public void logEvent(String eventName) {
        events.add(eventName + " " + describe(null));
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(eventName + " " + describe(parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        events.add(eventName + " " + valueToSum + " " + describe(parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        events.add("purchase " + purchaseAmount + " " + currency.getCurrencyCode() + " " + describe(parameters));
    }

    private static String describe(Bundle parameters) {
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                map.put(key, parameters.get(key));
            }
        }
        return map.toString();
    }
}
