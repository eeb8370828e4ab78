package com.evtevel.extend;

import android.util.Log;

public class Logger {
    static String TAG = "DYExtend";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
