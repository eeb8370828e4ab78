/*
 * Stand-in for the Sina Weibo SDK's StatusesAPI (weibo sdk 3.x open API sources). api.weibo.com
 * is not reachable here: a repost ends in onWeiboException, unless a test gave the server's
 * answer with setResponse. The answer comes later on the main thread. Each repost is recorded in
 * reposts as "<id> <text> <commentType>".
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class StatusesAPI {
    public static final List<String> reposts = new ArrayList<String>();

    private static String response = null;

    /** For tests: the JSON api.weibo.com answers a repost with; null makes reposts fail. */
    public static void setResponse(String json) {
        response = json;
    }

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void repost(long id, String status, int commentOri, final RequestListener listener) {
        reposts.add(id + " " + status + " " + commentOri);
        final String answer = response;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer != null) {
                    listener.onComplete(answer);
                } else {
                    listener.onWeiboException(new WeiboException("api.weibo.com could not be reached"));
                }
            }
        });
    }
}
