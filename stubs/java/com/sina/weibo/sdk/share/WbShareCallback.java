/*
 * Stand-in for the Sina Weibo SDK's WbShareCallback (weibo sdk 4.x).
 */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
