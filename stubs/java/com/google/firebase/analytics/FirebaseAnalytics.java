/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics. Nothing is sent; each event is recorded in
 * eventNames and eventParams.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    public static final List<String> eventNames = new ArrayList<String>();
    public static final List<Bundle> eventParams = new ArrayList<Bundle>();

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        eventNames.add(name);
        eventParams.add(params);
    }
}
