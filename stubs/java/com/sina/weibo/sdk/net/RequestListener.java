/*
 * Stand-in for the Sina Weibo SDK's RequestListener (weibo sdk 3.x open API sources).
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
