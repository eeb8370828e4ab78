package com.zallarix.pushservice.sdk.shared;

import android.os.Build;

import java.util.List;
import java.util.UUID;

/**
 * Process-wide device facts of the push SDK.
 */
public class DeviceInfo {
    // package of the push service that answered SERVICE_START_SIGNAL
    public static String dyPackage;
    // the app's own services, read once by PushServiceInvoker
    public static List<String> serviceNames;

    private static String deviceId;

    // a stable id made from the build properties, so it needs no permission and no context
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            String source = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER
                    + Build.MODEL + Build.PRODUCT + Build.HARDWARE + Build.FINGERPRINT;
            deviceId = UUID.nameUUIDFromBytes(source.getBytes()).toString().replace("-", "");
        }
        return deviceId;
    }
}
