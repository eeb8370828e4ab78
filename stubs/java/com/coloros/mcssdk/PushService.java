package com.coloros.mcssdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

/**
 * Stand-in for the OPPO push SDK's (old com.coloros.mcssdk) PushService, which can't be had here.
 * With no OPPO push service no message arrives; a start intent that a test sends with a message
 * in the Serializable extra "message" goes to the matching processMessage.
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Object message = intent == null ? null : intent.getSerializableExtra("message");
        if (message instanceof CommandMessage) {
            processMessage(getApplicationContext(), (CommandMessage) message);
        } else if (message instanceof AppMessage) {
            processMessage(getApplicationContext(), (AppMessage) message);
        } else if (message instanceof SptDataMessage) {
            processMessage(getApplicationContext(), (SptDataMessage) message);
        }
        return START_NOT_STICKY;
    }

    public void processMessage(android.content.Context context, CommandMessage commandMessage) {
    }

    public void processMessage(android.content.Context context, AppMessage appMessage) {
    }

    public void processMessage(android.content.Context context, SptDataMessage sptDataMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
