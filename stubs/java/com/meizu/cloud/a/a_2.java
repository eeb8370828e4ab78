package com.meizu.cloud.a;

import android.util.Log;

/**
 * Stand-in for the Meizu push SDK's internal logger (obfuscated name): a(tag, message) writes a
 * debug line.
 */
public class a_2 {

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
