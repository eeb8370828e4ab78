package com.zallarix.pushservice.sdk.shared;

import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.logger.Logger;

/**
 * Sends the push broadcasts; a failed send is logged, not thrown.
 */
public class BroadcastSender {

    public static void send(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.error("BroadcastSender, send " + intent.getAction() + " failed: " + e);
        }
    }
}
