package com.zallarix.lib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts without a Context at hand; init gives the application context, and show does
 * nothing before it.
 */
public class ToastUtils {

    private static Context appContext = null;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(String text) {
        if (appContext != null) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        }
    }
}
