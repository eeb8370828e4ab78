/*
 * Stand-in for the Sina Weibo SDK's TextObject (weibo sdk 4.x).
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
