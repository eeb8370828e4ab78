/*
 * Stand-in for the WeChat OpenSDK's WXWebpageObject (opensdk 5.x).
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
