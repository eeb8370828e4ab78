/*
 * Builds a WeChat payment request from params and sends it through the shared IAPWechat.mWxApi,
 * which WechatRegisterTask must create first. The task fails with code 1 before sending if the
 * installed app's API level is too low or if any of prepayId, sign, nonceStr and timeStamp is
 * missing. No result is reported here after sending.
 */
package com.zallarix.plugin;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Hashtable;

class WechatPayTask implements Runnable {

    final IAPWechat wechat;
    final Hashtable params;

    WechatPayTask(IAPWechat value, Hashtable hashValue) {
        wechat = value;
        params = hashValue;
    }

    @Override
    public void run() {
        // minimum WeChat API level that supports payment
        boolean isPaySupported = IAPWechat.mWxApi.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            IAPWechat.payResult(1, "Not SupportAPI!");
            return;
        }

        String prepayId = (String) params.get("prepayId");
        String sign = (String) params.get("sign");
        String nonceStr = (String) params.get("nonceStr");
        String timeStamp = (String) params.get("timeStamp");
        if (prepayId == null || sign == null || nonceStr == null || timeStamp == null) {
            IAPWechat.payResult(1, "pay info is wrong!");
            return;
        }

        // appId and partnerId come from static IAPWechat fields, and packageValue is the fixed
        // string "Sign=WXPay". The other fields are copied from params unchanged.
        PayReq request = new PayReq();
        request.appId = IAPWechat.APP_ID;
        request.partnerId = IAPWechat.PARTNER_ID;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.packageValue = "Sign=WXPay";
        request.sign = sign;
        IAPWechat.mWxApi.sendReq(request);
    }
}
