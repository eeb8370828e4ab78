/*
 * Receiver built on the OpenClientPushMessageReceiver library class. A registration id s is sent
 * to PushProxy.dispatchBindSuccess as s_6. Notification clicks are only logged with their message
 * id and skip content.
 */
package com.zallarix.pushservice.sdk;

import android.content.Context;

import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * Vivo 厂商
 *
 */

public class ZallarixVivoMessageReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = "ZallarixVivoMsgReceiver";


    /**
     * 通知被点击的回调方法
     * @param context
     * @param upsNotificationMessage
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        String content = upsNotificationMessage.getSkipContent();
        Logger.info(TAG, "vivo push click message msgId is " + upsNotificationMessage.getMsgId() + " msg content is " + content);
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        Logger.info("SUFFIX", "getRegisteredDeviceInfo: set VV suffix _6");
        BoundApplicationInfo boundApplicationInfo = new BoundApplicationInfo();
        // The _6 suffix tells this source apart from the other vendor receivers, such as _2 in
        // ZallarixXMMessageReceiver.
        boundApplicationInfo.deviceId = s + "_6";
        PushProxy.dispatchBindSuccess(boundApplicationInfo, context);
    }
}
