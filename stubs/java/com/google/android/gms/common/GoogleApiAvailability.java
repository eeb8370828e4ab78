/*
 * Stand-in for Google Play services' GoogleApiAvailability (play-services-base). Google Play
 * services are not installed here, so it answers SERVICE_MISSING, unless a test set another
 * answer with setConnectionResult.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    private static int connectionResult = ConnectionResult.SERVICE_MISSING;

    /** For tests: what isGooglePlayServicesAvailable answers, e.g. ConnectionResult.SUCCESS. */
    public static void setConnectionResult(int result) {
        connectionResult = result;
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return connectionResult;
    }
}
