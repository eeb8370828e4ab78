package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Stand-in for the Meizu (Flyme) push SDK's MzPushMessageReceiver, which can't be had here. With no
 * Flyme push service nothing registers. onReceive hands the intent to onHandleIntent as the SDK
 * does; a broadcast that a test sends with action com.meizu.flyme.push.intent.REGISTER.FEEDBACK
 * and the push id in extra "registration_id" goes to onRegister and onRegisterStatus (code "200",
 * Flyme's success), one with action com.meizu.flyme.push.intent.MESSAGE and extra "message" to
 * both onMessage methods.
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onHandleIntent(context, intent);
    }

    public void onHandleIntent(Context context, Intent intent) {
        if ("com.meizu.flyme.push.intent.REGISTER.FEEDBACK".equals(intent.getAction())) {
            String pushId = intent.getStringExtra("registration_id");
            if (pushId != null) {
                onRegister(context, pushId);
                onRegisterStatus(context, new RegisterStatus("200", "", pushId));
            }
        } else if ("com.meizu.flyme.push.intent.MESSAGE".equals(intent.getAction())) {
            String message = intent.getStringExtra("message");
            if (message != null) {
                onMessage(context, message);
                onMessage(context, intent);
            }
        }
    }

    @Deprecated
    public abstract void onRegister(Context context, String pushId);

    public void onMessage(Context context, String message) {
    }

    public void onMessage(Context context, Intent intent) {
    }

    @Deprecated
    public abstract void onUnRegister(Context context, boolean result);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
    }

    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {
    }

    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString) {
    }

    public void onNotificationDeleted(Context context, String title, String content, String selfDefineContentString) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }
}
