/*
 * Stand-in for the Sina Weibo SDK's WbShareHandler (weibo sdk 4.x). Each message shared is
 * recorded in shared; Weibo is not here to take it. Weibo's answer comes back as an intent to the
 * game activity: doResultIntent reads its "_weibo_resp_errcode" extra (0 success, 1 cancel,
 * 2 failure) and ignores intents without one.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.ArrayList;
import java.util.List;

public class WbShareHandler {
    public static final List<WeiboMultiMessage> shared = new ArrayList<WeiboMultiMessage>();

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        shared.add(message);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra("_weibo_resp_errcode")) {
            return;
        }
        switch (intent.getIntExtra("_weibo_resp_errcode", -1)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 1:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
