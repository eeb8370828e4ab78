package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the old (pre-HMS) Huawei Push SDK's PushEventReceiver, which can't be had here. With
 * no Huawei push service no token or message arrives. A broadcast that a test sends is handed on
 * as the SDK does: action com.huawei.android.push.intent.REGISTRATION with the token as UTF-8 bytes
 * in extra "device_token" goes to onToken; action com.huawei.android.push.intent.RECEIVE with bytes
 * in extra "msg_data" goes to onPushMsg. a(Context, Intent) is the SDK's obfuscated name of that
 * dispatch.
 */
public class PushEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            a(context, intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    protected void a(Context context, Intent intent) throws UnsupportedEncodingException {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if ("com.huawei.android.push.intent.REGISTRATION".equals(intent.getAction())) {
            byte[] token = intent.getByteArrayExtra("device_token");
            if (token != null) {
                onToken(context, new String(token, "UTF-8"), extras);
            }
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(intent.getAction())) {
            byte[] data = intent.getByteArrayExtra("msg_data");
            if (data != null) {
                onPushMsg(context, data, extras);
            }
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }

    public void onToken(Context context, String token) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        onPushMsg(context, msg, bundle.getString("msgId"));
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String msgId) {
    }

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
