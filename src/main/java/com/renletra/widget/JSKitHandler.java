/*
 * Runs on the given looper's thread and passes each message's obj to the kit's m_clickCallBack.
 * The obj must be a String or null, or the cast fails.
 */
package com.renletra.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class JSKitHandler extends Handler {
    final JSKit kit;

    JSKitHandler(JSKit kit, Looper looper) {
        super(looper);
        this.kit = kit;
    }

    @Override
    public void handleMessage(Message msg) {
        kit.m_clickCallBack.onMessage((String) msg.obj);
    }

}
