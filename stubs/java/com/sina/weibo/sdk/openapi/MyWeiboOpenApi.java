/*
 * Stand-in for the Weibo open API wrapper that com.evtevel.extend uses for reposts (a class of
 * the code's build of the Sina Weibo SDK). api.weibo.com is not reachable here and the call has
 * no listener, so a repost only gets recorded in reposts as "<id> <content> <comment> <type>".
 */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MyWeiboOpenApi {
    public static final List<String> reposts = new ArrayList<String>();

    public MyWeiboOpenApi(Activity activity, String appKey) {
    }

    public void repost(String content, long weiboId, String comment, int commentType) {
        reposts.add(weiboId + " " + content + " " + comment + " " + commentType);
    }
}
