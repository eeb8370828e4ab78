/*
 * Stores the AdMob app id from params in ShareAdmob.APP_ID on every run. The Mobile Ads SDK is
 * initialised only on the first run for a given ShareAdmob instance, tracked by its initialized
 * flag.
 */
package com.zallarix.plugin;

import com.google.android.gms.ads.MobileAds;

import java.util.Hashtable;

class AdmobInitTask implements Runnable {

    final ShareAdmob admob;
    final Hashtable params;

    AdmobInitTask(ShareAdmob value, Hashtable param) {
        admob = value;
        params = param;
    }

    @Override
    public void run() {
        try {
            // save appId
            ShareAdmob.APP_ID = (String) params.get("appId");
            // initialize mobile ads with app id
            if (!admob.initialized) {
                // The flag is set before initialize is called, so if initialize throws it is not
                // retried on a later run; the exception is only logged.
                admob.initialized = true;
                MobileAds.initialize(ShareAdmob.context, ShareAdmob.APP_ID);
            }
        } catch (Exception exception) {
            ShareAdmob.logError("Developer info is wrong!", exception);
        }

    }
}
