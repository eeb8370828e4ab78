/*
 * Subclass of the MzPushMessageReceiver library receiver. Only a registration status reaches the
 * rest of the SDK: its push id gets the suffix _3 and goes to PushProxy.dispatchBindSuccess. The
 * deprecated register and unregister callbacks and the intent-message callback go through
 * showMessage, which toasts in test mode and logs otherwise. The remaining callbacks log or pass
 * their text on, and the notification builder hook sets the two notification icons.
 */
package com.zallarix.pushservice.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zallarix.pushservice.sdk.global.Config;
import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * 魅族厂商
 *
 */

public class ZallarixFlymeMessageReceiver extends MzPushMessageReceiver {

    /**
     * This deprecated callback only reports the id through showMessage; binding is done from
     * onRegisterStatus.
     */
    @Override
    @Deprecated
    public void onRegister(Context context, String pushId) {
        Logger.debug("mzpush", "onRegister pushID " + pushId);
        showMessage(context, "receive pushID " + pushId);
    }

    @Override
    public void onMessage(Context context, String messageString) {
        Logger.debug("mzpush", "onMessage " + messageString);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        Logger.debug("mzpush", "flyme3 onMessage ");
        // Bundle.toString turns the extras into text for display; the message is not parsed or
        // dispatched.
        String messageString = intent.getExtras().toString();
        showMessage(context, "flyme3 onMessage " + messageString);
    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean result) {
        Logger.debug("mzpush", "onUnRegister " + result);
        showMessage(context, context.getPackageName() + " onUnRegister " + result);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        // Push switch status is only logged and changes nothing in PushProxy.
        Logger.debug("mzpush", "onPushStatus: " + pushSwitchStatus.getMessage());
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The status code is logged here and below but is not tested before the id is dispatched.
        Logger.debug("FlymeRegisterStatus", registerStatus.toString() + "," + registerStatus.getCode() + "," + registerStatus.getMessage() + "," + context.getPackageName());
        Logger.info("SUFFIX", "getRegisteredDeviceInfo: set MZ suffix _3 " + registerStatus.getCode());
        BoundApplicationInfo boundApplicationInfo = new BoundApplicationInfo();
        // Push id P becomes P_3. The suffix identifies this receiver, alongside _1 in
        // ZallarixHWMessageReceiver, _2 in ZallarixXMMessageReceiver, _6 in
        // ZallarixVivoMessageReceiver and _0 added in BindSuccessReceiver.
        boundApplicationInfo.deviceId = registerStatus.getPushId() + "_3";
        PushProxy.dispatchBindSuccess(boundApplicationInfo, context);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        // Unregister, tag and alias results are only logged.
        Logger.debug("mzpush", "onUnRegisterStatus " + unRegisterStatus + " " + context.getPackageName());
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Logger.debug("mzpush", "onSubTagsStatus " + subTagsStatus + " " + context.getPackageName());
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Logger.debug("mzpush", "onSubAliasStatus " + subAliasStatus + " " + context.getPackageName());
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // The large and status bar icons come from this package's drawable resources.
        pushNotificationBuilder.setmLargIcon(R.drawable.flyme_status_ic_notification);
        pushNotificationBuilder.setmStatusbarIcon(R.drawable.mz_push_notification_small_icon);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {
        // The four notification and notify callbacks here only build a text from their arguments
        // and pass it to a_2.a.
        com.meizu.cloud.a.a_2.a("mzpush", "onNotificationArrived title " + title + "content " + content + " selfDefineContentString " + selfDefineContentString);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString) {
        com.meizu.cloud.a.a_2.a("mzpush", "onNotificationClicked title " + title + "content " + content + " selfDefineContentString " + selfDefineContentString);
    }

    @Override
    public void onNotificationDeleted(Context context, String title, String content, String selfDefineContentString) {
        com.meizu.cloud.a.a_2.a("mzpush", "onNotificationDeleted title " + title + "content " + content + " selfDefineContentString " + selfDefineContentString);
    }

    @Override
    public void onNotifyMessageArrived(Context context, String message) {
        com.meizu.cloud.a.a_2.a("mzpush", "onNotifyMessageArrived messsage " + message);
    }

    // in test mode the message is shown as a toast, otherwise only logged
    private void showMessage(Context context, String message) {
        // Posting through a Handler on the main looper lets the Toast appear even when this
        // callback runs on another thread.
        if (Config.testMode)
            new Handler(context.getMainLooper()).post(new ToastRunnable(this, context, message));
        else
            Logger.info(message);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The library's own handling runs first, and the extra call follows it.
        super.onReceive(context, intent);
        com.meizu.cloud.a.a_2.a("mzpush", "onReceive " + intent.getAction());
    }

    @Override
    public void onHandleIntent(Context context, Intent intent) {
        super.onHandleIntent(context, intent);
        com.meizu.cloud.a.a_2.a("mzpush", "onHandleIntent ");
    }

    @Override
    public IBinder peekService(Context context, Intent intent) {
        com.meizu.cloud.a.a_2.a("mzpush", "peekService ");
        return super.peekService(context, intent);
    }
}
