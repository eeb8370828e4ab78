/*
 * Stand-in for the Sina Weibo SDK's WbSdk (weibo sdk 4.x): it keeps the AuthInfo it is installed
 * with.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    /** The AuthInfo of the last install; null before. */
    public static AuthInfo authInfo = null;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
