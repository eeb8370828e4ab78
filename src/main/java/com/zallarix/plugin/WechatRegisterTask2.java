/*
 * Creates the WeChat API object shared in ShareWechat.mWxApi and registers APP_ID with it; the
 * other Wechat tasks dereference mWxApi, so this must run before them.
 */
package com.zallarix.plugin;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class WechatRegisterTask2 implements Runnable
{
    final ShareWechat wechat;

    WechatRegisterTask2(ShareWechat wechat)
    {
        this.wechat = wechat;
    }

    @Override
    public void run()
    {
        ShareWechat.mWxApi = WXAPIFactory.createWXAPI(ShareWechat.activity, ShareWechat.APP_ID, false);
        ShareWechat.mWxApi.registerApp(ShareWechat.APP_ID);
    }
}
