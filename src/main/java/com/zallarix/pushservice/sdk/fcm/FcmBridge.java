/*
 * Relays Firebase tokens and custom push content to listeners held in two static fields. Each
 * value is posted to the main looper through a new Handler. Null or empty values, or a missing
 * listener, are dropped without logging.
 */
package com.zallarix.pushservice.sdk.fcm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zallarix.pushservice.sdk.logger.Logger;

/**
 * 简易的桥接
 */

public class FcmBridge {

    /**
     * Read again by the posted task when it runs, not captured when the task is posted.
     */
    static TokenListener tokenListener;
    static MessageListener messageListener;

    public static void log(String msg) {
        Logger.debug("FireBasePush", msg);
    }

    public static void notifyTokenUpdate(String token) {
        if (tokenListener != null && !TextUtils.isEmpty(token)) {
            log("update token");
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new TokenUpdateTask(token));
        }
    }

    public static void notifyMessage(String msg) {
        if (messageListener != null && !TextUtils.isEmpty(msg)) {
            log("receiveMsg msg " + msg);
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new MessageDispatchTask(msg));
        }
    }
}
