/*
 * Static entry point of the push SDK. initialize starts background setup, then asks once for
 * storage permission and runs NotificationThread when that finishes. The dispatch methods forward
 * bind, click, custom and common message events to one PushEventHandler instance. ensureHandler
 * builds that handler lazily from a class name in the ZALLARIX_PUSH_STORAGE preferences. It is
 * kept in a static field together with flags that stop repeated failed creation and repeated
 * permission prompts.
 */
package com.zallarix.pushservice.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zallarix.pushservice.sdk.fcm.FcmPushListener;
import com.zallarix.pushservice.sdk.logger.Logger;
import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;

public class PushProxy {
    private static PushEventHandler eventHandler;
    private static zxing.support.PermissionHelper permissionHelper;
    /**
     * Set once handler creation has thrown; from then on every dispatch is skipped for the life of
     * the process.
     */
    private static boolean initFailed;
    private static boolean permissionRequested;

    /**
     * Creates the helper on the first call and returns the same one on every later call.
     */
    public static zxing.support.PermissionHelper getPermissionHelper(Activity activity) {
        if(permissionHelper == null) {
            permissionHelper = new zxing.support.PermissionHelper();
        }

        return permissionHelper;
    }

    // permissions are asked at most once and only from an Activity; otherwise the callback runs at once
    private static void requestPermissionsThen(Context context, String[] permissions, Callback callback) {
        if(permissionRequested) {
            callback.onComplete();
            return;
        }

        if(!(context instanceof Activity)) {
            callback.onComplete();
            return;
        }

        // The flag is set before the request, so a second call that arrives while the request is
        // pending also completes at once.
        permissionRequested = true;
        getPermissionHelper((Activity)context).requestPermissions(((Activity)context), permissions, new PermissionListenerAdapter(callback));
    }

    public static void initialize(Class<? extends PushEventHandler> cls, Context context, boolean supportHuaweiPush) {
        // Background setup is started first and runs in parallel with the permission request that
        // follows.
        initInBackground(cls, context, supportHuaweiPush, false);
        requestPermissionsThen(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new NotificationThread(context));
    }

    private static void initInBackground(Class<? extends PushEventHandler> cls, Context context, boolean supportHuaweiPush, boolean isStandAlone) {
        Logger.init(context);
        FcmPushListener.listen(context);
        // Logger and FCM listener are set up on the calling thread; the rest of the setup runs on
        // a new thread.
        new Thread(new InitInBackgroundTask(context, cls, supportHuaweiPush, isStandAlone)).start();
    }

    public static void dispatchBindSuccess(BoundApplicationInfo boundApplicationInfo, Context context) {
        Logger.debug("ZallarixPushProxy", "onBindApplicationSuccess, info: " + boundApplicationInfo.deviceId);
        if (ensureHandler(context)) {
            eventHandler.onBindSuccessEvent(boundApplicationInfo, context);
        }
    }

    static void dispatchCommonClick(Bundle extra, PushMessage pushMessage, Context context) {
        Logger.debug("ZallarixPushProxy", "onClickCommonMessageEvent");
        if(ensureHandler(context)) {
            eventHandler.onClickCommonMessageEvent(extra, pushMessage, context);
        }
    }

    public static void dispatchCustomMessage(PushMessage pushMessage, Context context) {
        if(ensureHandler(context)) {
            eventHandler.onReceiveCustomMessageEvent(pushMessage, context);
        }
    }

    public static CommonMessageResult dispatchCommonMessage(PushMessage pushMessage, Context context) {
        if(ensureHandler(context)) {
            return eventHandler.onReceiveCommonMessageEvent(pushMessage, context);
        }

        // With no handler the caller still gets a default result rather than null.
        return new CommonMessageResult();
    }

    // lazily creates the handler from the class name stored at bind time; a failed attempt is not repeated
    private static boolean ensureHandler(Context context) {
        // A missing class name returns false without setting initFailed, so a later call retries
        // once the name has been stored. A failed reflection sets the flag and is not retried.
        if(eventHandler == null && !initFailed) {

            SharedPreferences preferences = context.getSharedPreferences("ZALLARIX_PUSH_STORAGE", Context.MODE_MULTI_PROCESS);
            String eventHandlerClassName = preferences.getString("KEY_EVENT_HANDLER_CLASS_NAME", null);
            if(eventHandlerClassName != null) {
                try {
                    Class<?> eventHandlerClass = Class.forName(eventHandlerClassName);
                    // newInstance needs a public no-argument constructor, as the error below says.
                    eventHandler = (PushEventHandler)eventHandlerClass.newInstance();
                }
                catch(InstantiationException | IllegalAccessException e) {
                    initFailed = true;
                    Logger.error("Your PushEventHandler should have a public constructor with no parameters");
                    return false;
                }
                catch(ClassNotFoundException e) {
                    initFailed = true;
                    Logger.error("PushEventHandler not found. This is probably due to a change in the name of your PushEventHandler. Never change the class name or obscure this class in production!");
                    return false;
                }

                return true;
            }
            else {
                Logger.error("Client not registered yet. Please bind application before sending push messages.");
                return false;
            }
        }
        else {
            return eventHandler != null;
        }
    }

    public static String getVersion() {
        return "1.13.3";
    }

    /**
     * Completion hook that runs once permission handling ends, whether the request was made,
     * skipped or answered.
     */
    interface Callback {
        void onComplete();
    }
}
