/*
 * Starts a UnionPay payment for the transaction number in the "tn" parameter, using the plugin's
 * payMode. The int returned by startPay is only logged. An exception is reported at once through
 * IAPUnionPay.payResult with code 1 and the exception's message.
 */
package com.zallarix.plugin;

import com.unionpay.UPPayAssistEx;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

class UnionPayTask implements Runnable {

    final IAPUnionPay unionPay;
    final Hashtable params;

    UnionPayTask(IAPUnionPay value, Hashtable hashValue) {
        unionPay = value;
        params = hashValue;
    }

    @Override
    public void run() {
        try {
            String tn = (String) params.get("tn");
            // pay result from startPay
            int result = UPPayAssistEx.startPay(IAPUnionPay.activity, null, null, tn, unionPay.payMode);
            IAPUnionPay.LogD("DY_IAP:pay result:" + result);
        } catch (Exception exception) {
            String message = exception.getMessage();
            Cocos2dxHelper.nativeLogToEngine("Exception->UnionPay payForProduct:" + message);
            IAPUnionPay.payResult(1, message);
        }
    }

}
