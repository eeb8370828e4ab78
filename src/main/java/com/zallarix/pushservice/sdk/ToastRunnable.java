package com.zallarix.pushservice.sdk;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {
    final ZallarixFlymeMessageReceiver receiver;
    final Context val$context;
    final String val$message;

    ToastRunnable(ZallarixFlymeMessageReceiver zallarixFlymeMessageReceiver, Context context, String string) {
        this.receiver = zallarixFlymeMessageReceiver;
        this.val$context = context;
        this.val$message = string;
    }

    @Override
    public void run() {
        Toast.makeText(val$context, val$message, 1).show();
    }
}
