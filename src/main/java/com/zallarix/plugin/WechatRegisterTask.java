/*
 * Creates the shared IAPWechat.mWxApi for the stored app id and registers it. This has to happen
 * before WechatPayTask reads that field.
 */
package com.zallarix.plugin;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class WechatRegisterTask implements Runnable {

    final IAPWechat wechat;

    WechatRegisterTask(IAPWechat value) {
        wechat = value;
    }

    @Override
    public void run() {
        // init param
        IAPWechat.mWxApi = WXAPIFactory.createWXAPI(IAPWechat.activity, IAPWechat.APP_ID, false);

        // register to wx first!
        IAPWechat.mWxApi.registerApp(IAPWechat.APP_ID);
    }
}
