package com.zallarix.zm.authsdk.e;

import android.util.Log;

public class Logger {
    private static final String TAG = "ZMAuthSDK";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
