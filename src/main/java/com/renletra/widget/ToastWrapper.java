package com.renletra.widget;

import android.content.Context;
import android.widget.Toast;

import com.renletra.misc.Logger;

/**
 * Reuses one Toast built at construction, so each show replaces the text and shows it again
 * instead of stacking new toasts.
 */
public class ToastWrapper {
    Toast toast = null;
    long lastShownTime = 0;

    public ToastWrapper(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public void show(String text) {
        Logger.info("CCToast show " + text);
        long now = System.currentTimeMillis();
        // Records when the toast was last shown.
        lastShownTime = System.currentTimeMillis();
        toast.setText(text);
        toast.show();
    }
}
