/*
 * Stand-in for the Facebook SDK's GameRequestDialog (facebook-android-sdk 4.x). It can always be
 * shown (the web dialog). Facebook is not reachable here: a request ends in onError, unless a
 * test gave the request it makes with setResult. The answer comes later on the main thread. Each
 * request shown is recorded in shown.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameRequestDialog {
    public static final List<GameRequestContent> shown = new ArrayList<GameRequestContent>();

    private static Result result = null;

    /** For tests: the request id and recipients a request gives; a null id makes requests fail. */
    public static void setResult(String requestId, List<String> recipients) {
        result = requestId == null ? null : new Result(requestId, recipients);
    }

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        shown.add(content);
        final Result answer = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (answer != null) {
                    callback.onSuccess(answer);
                } else {
                    callback.onError(new FacebookException("Could not connect to Facebook to send the request"));
                }
            }
        });
    }

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients == null ? Collections.<String>emptyList() : recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
