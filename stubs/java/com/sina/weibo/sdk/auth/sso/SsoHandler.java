/*
 * Stand-in for the Sina Weibo SDK's SsoHandler (weibo sdk 4.x). Neither the Weibo app nor the web
 * authorization is reachable here: authorize ends in onFailure, unless a test gave the token an
 * authorization grants with setAuthToken. The answer comes later on the main thread. Each
 * authorize is counted in authorizeCount; activity results are not Weibo's and are ignored.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static int authorizeCount = 0;

    private static Oauth2AccessToken authToken = null;

    /** For tests: the token an authorization grants; null makes it fail. */
    public static void setAuthToken(Oauth2AccessToken token) {
        authToken = token;
    }

    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        authorizeCount++;
        final Oauth2AccessToken token = authToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    listener.onSuccess(token);
                } else {
                    listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not installed and weibo.com could not be reached"));
                }
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
