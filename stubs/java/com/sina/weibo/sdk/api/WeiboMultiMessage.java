/*
 * Stand-in for the Sina Weibo SDK's WeiboMultiMessage (weibo sdk 4.x).
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
