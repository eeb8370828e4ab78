/*
 * Turns the reply to a pay request into an IAPShenZhouFu.payResult call. A network error gives
 * code 1 with "Network error". A reply succeeds only if it starts with "0," and the rest is
 * exactly "200".
 */
package com.zallarix.plugin;

import org.evtevel.lib.Cocos2dxHelper;

import com.evtevel.extend.RequestCallback;

class ShenZhouFuPayCallback implements RequestCallback {
    final IAPShenZhouFu shenZhouFu;

    ShenZhouFuPayCallback(IAPShenZhouFu value) {
        shenZhouFu = value;
    }

    @Override
    public void onError(Exception exception) {
        Cocos2dxHelper.nativeLogToEngine("DY_IAP:payForProduct-->onError:" + exception.getMessage());
        IAPShenZhouFu.payResult(1, "Network error");
    }

    @Override
    public void onSuccess(String retCode) {
        Cocos2dxHelper.nativeLogToEngine("DY_IAP:ShenZhouFu-->retCode:" + retCode);
        // Examples: "0,200" gives code 0. "0,404" gives code 1 with "Shenzhoufu error code:404".
        // "10,200" puts "0," at position 1, not 0, so the whole reply is reported as a pay error.
        int position = retCode.indexOf("0,");
        if (position == 0) {
            String code = retCode.substring(position + "0,".length());
            if (code.equals("200")) {
                IAPShenZhouFu.payResult(0, "pay success!");
            } else {
                IAPShenZhouFu.payResult(1, "Shenzhoufu error code:" + code);
            }
        } else {
            IAPShenZhouFu.payResult(1, "pay error code:" + retCode);
        }
    }
}
