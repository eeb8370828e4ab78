/*
 * Stand-in for the Tencent QQ SDK's Tencent (open SDK 2.9). QQ is not installed here: a share
 * ends in onError, unless a test installed it with setQQInstalled(true). Then the share starts
 * QQ's activity (package com.tencent.mobileqq) for request 10103 (QQ) or 10104 (Qzone), and QQ
 * answers through that activity result:
 * onActivityResultData reports a cancelled result as onCancel and an OK one with the answer a
 * test gave with setResponse (a UiError, or anything else for onComplete); with no answer given
 * it reports onError. Each share's Bundle is recorded in shared.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    public static final List<Bundle> shared = new ArrayList<Bundle>();

    private static boolean qqInstalled = false;
    private static Object response = null;

    /** For tests: whether QQ is installed. */
    public static void setQQInstalled(boolean installed) {
        qqInstalled = installed;
    }

    /** For tests: QQ's answer to the next share, a UiError or a completed response. */
    public static void setResponse(Object answer) {
        response = answer;
    }

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, 10103);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, 10104);
    }

    private void share(Activity activity, Bundle params, final IUiListener listener, int requestCode) {
        shared.add(params);
        if (qqInstalled) {
            Intent intent = new Intent("com.tencent.mobileqq.SHARE").setPackage("com.tencent.mobileqq");
            intent.putExtra("appid", appId).putExtras(params);
            activity.startActivityForResult(intent, requestCode);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(-6, "QQ is not installed", null));
                }
            });
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != 10103 && requestCode != 10104) {
            return false;
        }
        Object answer = response;
        response = null;
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else if (answer instanceof UiError) {
            listener.onError((UiError) answer);
        } else if (answer != null) {
            listener.onComplete(answer);
        } else {
            listener.onError(new UiError(-4, "QQ gave no answer", null));
        }
        return true;
    }
}
