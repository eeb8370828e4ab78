/*
 * Gates all library logging behind one static switch that starts off. When enabled, each level
 * writes to the matching android.util.Log method under the tag GpSign.
 */
package com.zallarix.gpsignin;

import android.util.Log;

public class GpSignLog {
    private static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d("GpSign", msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i("GpSign", msg);
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w("GpSign", msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e("GpSign", msg);
        }
    }
}
