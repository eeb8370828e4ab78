package com.zallarix.pushservice.sdk.fcm;

import android.content.Context;

import com.zallarix.pushservice.sdk.PushProxy;
import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;

import java.nio.charset.StandardCharsets;

/**
 * Hands FCM's token and custom messages to PushProxy, as the vendor receivers hand theirs.
 */
public class FcmPushListener implements TokenListener, MessageListener {

    private final Context context;

    private FcmPushListener(Context context) {
        this.context = context;
    }

    public static void listen(Context context) {
        FcmPushListener listener = new FcmPushListener(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        FcmBridge.tokenListener = listener;
        FcmBridge.messageListener = listener;
    }

    @Override
    public void onToken(String token) {
        Logger.info("SUFFIX", "getRegisteredDeviceInfo: set FCM suffix _4");
        BoundApplicationInfo boundApplicationInfo = new BoundApplicationInfo();
        boundApplicationInfo.deviceId = token + "_4";
        PushProxy.dispatchBindSuccess(boundApplicationInfo, context);
    }

    @Override
    public void onMessage(String message) {
        PushMessage pushMessage = new PushMessage();
        pushMessage.packageName = context.getPackageName();
        pushMessage.style = 2;
        pushMessage.payload = message.getBytes(StandardCharsets.UTF_8);
        PushProxy.dispatchCustomMessage(pushMessage, context);
    }
}
