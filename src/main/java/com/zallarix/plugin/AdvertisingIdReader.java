package com.zallarix.plugin;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the device's advertising id from Google Play services. It waits for the services to
 * answer, so it must not run on the main thread.
 */
final class AdvertisingIdReader {

    static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) throws Exception {
        if (context == null) {
            throw new IllegalStateException("no activity to read the advertising id with");
        }
        return AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
    }
}
