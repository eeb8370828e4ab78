/*
 * Subclass of the PushEventReceiver library receiver. The three-argument onToken turns the token
 * into a device id with suffix _1 and dispatches it through PushProxy.dispatchBindSuccess. Every
 * other callback logs its data and calls the base implementation.
 */
package com.zallarix.pushservice.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

import java.io.UnsupportedEncodingException;

/**
 * 华为
 */

public class ZallarixHWMessageReceiver extends PushEventReceiver {
    @Override
    public void onToken(Context context, String obj, Bundle bundle) {
        super.onToken(context, obj, bundle);
        Logger.debug("hw receiver , token = " + obj + ",belongId = " + bundle.getString("belongId"));
        Logger.info("SUFFIX", "getRegisteredDeviceInfo: set HW suffix _1");
        BoundApplicationInfo boundApplicationInfo = new BoundApplicationInfo();
        // Token T becomes T_1; belongId is only logged and is not stored in the info.
        boundApplicationInfo.deviceId = obj + "_1";
        PushProxy.dispatchBindSuccess(boundApplicationInfo, context);

    }

    @Override
    public boolean onPushMsg(Context context, byte[] data, Bundle bundle) {
        // new String(data) decodes the payload with the platform default charset, only for the
        // log. The return value comes from the base class.
        Logger.debug("onPushMsg, data1=" + new String(data) + ", bundle=" + bundle.getString("pushMsg"));
        return super.onPushMsg(context, data, bundle);
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        Logger.debug("onEvent, event=" + event.name() + ", " + event.hashCode() + ", " + event + ", bundle=" + extras.getString("pushMsg"));
        super.onEvent(context, event, extras);
    }


    @Override
    public void onPushMsg(Context context, byte[] pushMsg, String msgId) {
        Logger.debug("onPushMsg, data2=" + msgId);
        super.onPushMsg(context, pushMsg, msgId);
    }


    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
        Logger.debug("onPushState, data=" + pushState);
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        Logger.debug("onToken, data=" + token);
    }

    @Override
    protected void a(Context context, Intent intent) throws UnsupportedEncodingException {
        super.a(context, intent);

    }


}
