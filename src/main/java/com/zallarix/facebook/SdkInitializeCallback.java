package com.zallarix.facebook;

import android.util.Log;

import com.facebook.FacebookSdk;

/**
 * Logs that the Facebook SDK has finished initializing.
 */
public class SdkInitializeCallback implements FacebookSdk.InitializeCallback {

    @Override
    public void onInitialized() {
        Log.i("FacebookHelper", "facebook sdk initialized");
    }
}
