package com.zallarix.pushservice.sdk;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.pushagent.api.PushManager;
import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.BroadcastSender;

/**
 * Background part of PushProxy.initialize: stores the handler class and the start flag that the
 * receivers and the service starter read, asks Huawei push for a token when it is supported, and
 * asks this application's PushServiceInvoker to start the push service and bind this package.
 */
class InitInBackgroundTask implements Runnable {
    private final Context context;
    private final Class<? extends PushEventHandler> cls;
    private final boolean supportHuaweiPush;
    private final boolean isStandAlone;

    InitInBackgroundTask(Context context, Class<? extends PushEventHandler> cls, boolean supportHuaweiPush, boolean isStandAlone) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.cls = cls;
        this.supportHuaweiPush = supportHuaweiPush;
        this.isStandAlone = isStandAlone;
    }

    @Override
    public void run() {
        Logger.info("ZallarixPushProxy", "init " + PushProxy.getVersion() + ", handler: " + cls.getName()
                + ", huawei: " + supportHuaweiPush + ", standAlone: " + isStandAlone);
        // device ids of the own service get the suffix _0 when vendor ids are mixed in
        context.getSharedPreferences("ZALLARIX_PUSH_STORAGE", Context.MODE_MULTI_PROCESS).edit()
                .putString("KEY_EVENT_HANDLER_CLASS_NAME", cls.getName())
                .putBoolean("KEY_EVENT_HANDLER_START_FLAG", true)
                .putBoolean("KEY_EVENT_HANDLER_MIX", supportHuaweiPush)
                .commit();

        if (supportHuaweiPush) {
            PushManager.requestToken(context);
        }

        Intent intent = new Intent("com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("BIND_APPLICATION_PACKAGE_NAME", context.getPackageName());
        BroadcastSender.send(context, intent);
    }
}
