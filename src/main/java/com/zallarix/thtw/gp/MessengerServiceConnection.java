package com.zallarix.thtw.gp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

/**
 * Connects the service binding to GameActivity. On connect it wraps the binder in a Messenger and
 * stores it in the static serviceMessenger; on disconnect it clears that field, so senders that
 * check it stop sending.
 */
class MessengerServiceConnection implements ServiceConnection {
    MessengerServiceConnection(GameActivity activity) {
        this.activity = activity;
    }

    final GameActivity activity;

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Log.i("DYNotificationService", "onServiceConnected!");

        GameActivity.serviceMessenger = new Messenger(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Log.i("DYNotificationService", "onServiceDisconnected!");

        GameActivity.serviceMessenger = null;
    }
}
