/*
 * Shows its message as a long Toast when run; ZallarixFlymeMessageReceiver posts it to the main
 * looper in test mode. It keeps the receiver, context and text given at construction.
 */
package com.zallarix.pushservice.sdk;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {
    final ZallarixFlymeMessageReceiver receiver;
    final Context context;
    final String message;

    ToastRunnable(ZallarixFlymeMessageReceiver receiver, Context context, String message) {
        this.receiver = receiver;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
