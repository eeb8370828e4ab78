package com.huawei.android.pushagent.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the old Huawei Push SDK's PushManager. The Huawei push service is absent here, so a
 * token request gets no answer: no token ever reaches PushEventReceiver.onToken by itself.
 */
public class PushManager {

    public static void requestToken(Context context) {
        Log.i("HuaweiPush", "requestToken: Huawei push service not available");
    }
}
