/*
 * Subclass of the PushMessageReceiver library receiver. The message, click, arrival and command
 * callbacks log the message and call the base implementation. Only onReceiveRegisterResult feeds
 * the SDK: after a successful register command it sends the first command argument with suffix _2
 * to PushProxy.dispatchBindSuccess.
 */
package com.zallarix.pushservice.sdk;

import android.content.Context;

import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米厂商
 *
 */

public class ZallarixXMMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Logger.debug("ZallarixXMMessageReceiver(onReceivePassThroughMessage):" + miPushMessage.toString());
        // Pass-through messages are only logged; nothing is forwarded to PushProxy from here.
        super.onReceivePassThroughMessage(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Logger.debug("ZallarixXMMessageReceiver(onNotificationMessageClicked):");
        super.onNotificationMessageClicked(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        // Here the base class runs before the log text is built, unlike the callbacks above that
        // log first.
        super.onNotificationMessageArrived(context, miPushMessage);
        String message = "onNotificationMessageArrived is called. " + miPushMessage.getContent()+","+miPushMessage.getExtra().size();
        Logger.debug( message);
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        //接收到小米推送消息的回调
        Logger.debug("ZallarixXMMessageReceiver(onReceiveMessage):" + miPushMessage.toString());
        super.onReceiveMessage(context, miPushMessage);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Logger.debug("ZallarixXMMessageReceiver(onCommandResult):" + miPushCommandMessage.toString());
        super.onCommandResult(context, miPushCommandMessage);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String message = "onReceiveRegisterResult is called. " + miPushCommandMessage.toString();
        Logger.debug(message);
        // The base handling runs before the bind dispatch below.
        super.onReceiveRegisterResult(context, miPushCommandMessage);
        String command = miPushCommandMessage.getCommand();
        // Comparing with "register".equals keeps a null command from throwing; a null command just
        // skips the dispatch.
        if ("register".equals(command)) {
            // Result code 0 marks success; any other code dispatches nothing.
            if (miPushCommandMessage.getResultCode() == 0L) {
                final List<String> arguments = miPushCommandMessage.getCommandArguments();
                Logger.info("SUFFIX", "getRegisteredDeviceInfo: set XM suffix _2");
                BoundApplicationInfo boundApplicationInfo = new BoundApplicationInfo();
                // Registration id R in the first argument becomes R_2.
                boundApplicationInfo.deviceId = arguments.get(0) + "_2";
                PushProxy.dispatchBindSuccess(boundApplicationInfo, context);
            }
        }
    }


}
