/*
 * Stand-in for the WeChat OpenSDK's WXTextObject (opensdk 5.x).
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
