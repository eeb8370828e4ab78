package com.zallarix.pushservice.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;

/**
 * A click on a notification shown by PushMessageHandler: hands the message and the extras to the
 * application's PushEventHandler.
 */
class ClickCallbackReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("APP_PUSH_MESSAGE");
        Bundle extra = intent.getExtras();
        Logger.debug("ClickCallbackReceiver", "click, message: " + (pushMessage != null));
        PushProxy.dispatchCommonClick(extra == null ? new Bundle() : extra, pushMessage, context);
    }
}
