/*
 * Handles the reply to an order-id request and reports it through IAPWechat.getOrderIdResult.
 * Native code extracts "code" and "msg" from the reply string. Code "0" passes msg on as the
 * result, any other code replaces msg with an error text that carries the code, and a network
 * error reports false.
 */
package com.zallarix.plugin;

import org.evtevel.lib.Cocos2dxHelper;

import com.evtevel.extend.RequestCallback;

class WechatOrderIdCallback implements RequestCallback {

    final IAPWechat wechat;

    WechatOrderIdCallback(IAPWechat value) {
        wechat = value;
    }

    @Override
    public void onError(Exception exception) {
        Cocos2dxHelper.nativeLogToEngine("DY_IAP:getOrderId-->onError:" + exception.getMessage());
        IAPWechat.getOrderIdResult(false, "GetOrderID:Network error");
    }

    @Override
    public void onSuccess(String resultString) {
        String strCode;
        String strMsg;
        boolean success = false;

        strCode = Cocos2dxHelper.nativePayResultGetInfo(resultString, "code");
        strMsg = Cocos2dxHelper.nativePayResultGetInfo(resultString, "msg");
        IAPWechat.LogD("getOrderId-->strCode:" + strCode + "\n" + "strMsg:" + strMsg);
        if (strCode.equals("0")) {
            success = true;
        } else {
            // Example: code "3" reports false with "get orderID error! errorCode:3".
            strMsg = ("get orderID error!" + " errorCode:" + strCode);
            success = false;
        }
        IAPWechat.getOrderIdResult(success, strMsg);
    }
}
