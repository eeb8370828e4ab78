/*
 * Receives the push SDK's broadcasts inside the host app and routes each one by its action string
 * to one of three delegate receivers: notification clicks, incoming push messages and bind
 * success. The delegates are plain objects held by this receiver and are called directly with the
 * same context and intent. Any other action is only logged.
 */
package com.zallarix.pushservice.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.logger.Logger;

/**
 * 集成SDK的应用进程内接收推送的receiver
 *
 */
public class ApplicationSideReceiver extends BroadcastReceiver {

    private ClickCallbackReceiver clickCallbackReceiver = new ClickCallbackReceiver();

    private PushMessageHandler pushMessageHandler = new PushMessageHandler();

    private BindSuccessReceiver bindSuccessReceiver = new BindSuccessReceiver();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("ApplicationSideReceiver", "onReceive: " + intent.getAction());
        switch (intent.getAction()) {
            //接收到通知被点击的回调消息
            case "com.zallarix.pushservice.sdk.event.ON_PUSH_MESSAGE_CLICK_CALLBACK":
                clickCallbackReceiver.onReceive(context,intent);
                break;
            //接收到推送消息后会调用
            case "com.zallarix.pushservice.sdk.event.RECEIVE_PUSH_MESSAGE":
                pushMessageHandler.onReceive(context, intent);
                break;
            case "com.zallarix.pushservice.sdk.event.BIND_APPLICATION_SUCCESS"://绑定成功的回调
                bindSuccessReceiver.onReceive(context,intent);
                break;
            // Unknown actions fall through with no effect beyond the log line above.
            default:
                break;
        }
    }
}
