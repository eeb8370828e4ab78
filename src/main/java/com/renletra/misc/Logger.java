package com.renletra.misc;

import android.util.Log;

/**
 * Log output of these screens. The one-argument forms write under the tag "renletra"; the
 * two-argument forms take the tag first. Nothing is written while enabled is false.
 */
public final class Logger {

    private static final String TAG = "renletra";

    /**
     * On by default, and read on every call.
     */
    public static boolean enabled = true;

    private Logger() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        if (enabled) Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    /**
     * Logs the message with the stack of the caller.
     */
    public static void trace(String msg) {
        if (enabled) Log.v(TAG, String.valueOf(msg), new Throwable("trace"));
    }
}
