/*
 * Handles the bind-success broadcast. It takes the bound application info from the intent and
 * optionally tags its device id. It wraps the info with the sending package name when one is
 * given, then hands it to PushProxy.dispatchBindSuccess.
 */
package com.zallarix.pushservice.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.zallarix.pushservice.sdk.shared.data.ExtendedBoundApplicationInfo;

class BindSuccessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BoundApplicationInfo boundApplicationInfo =
                (BoundApplicationInfo) intent.getSerializableExtra("BOUNDED_APPLICATION_INFO");
        String belongPackageName = intent.getStringExtra("BOUNDED_APPLICATION_PACKAGE_NAME");
        SharedPreferences prefs = context.getSharedPreferences("ZALLARIX_PUSH_STORAGE", Context.MODE_MULTI_PROCESS);
        // The flag lives in the same ZALLARIX_PUSH_STORAGE preferences that PushProxy reads; when
        // it is absent it counts as false.
        boolean isMixedDeviceSource = prefs.getBoolean("KEY_EVENT_HANDLER_MIX", false);
        // With the flag set, device id abc becomes abc_0; otherwise the id is left unchanged.
        boundApplicationInfo.deviceId = boundApplicationInfo.deviceId + (isMixedDeviceSource ? "_0" : "");
        Logger.info("SUFFIX", "getRegisteredDeviceInfo: set DY suffix _0 "+isMixedDeviceSource + " id:"+boundApplicationInfo.deviceId);
        // An empty or missing package name keeps the plain info object.
        if (!TextUtils.isEmpty(belongPackageName)) {
            ExtendedBoundApplicationInfo extendedBoundApplicationInfo =
                    new ExtendedBoundApplicationInfo(boundApplicationInfo);
            extendedBoundApplicationInfo.from = belongPackageName;
            boundApplicationInfo = extendedBoundApplicationInfo;
        }
        PushProxy.dispatchBindSuccess(boundApplicationInfo, context);
    }
}
