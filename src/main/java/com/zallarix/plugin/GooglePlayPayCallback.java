/*
 * Turns Google Play purchase outcomes into IAPGooglePlay.payResult calls with three result codes:
 * 0 for success, 2 for a cancel and 1 for any other failure. On success the message holds the
 * product id, the purchase token and a JSON receipt made of the signature and the original
 * purchase JSON. On failure the stateCode picks a message prefix. For -4, the response code inside
 * the IabResult decides between cancel and error.
 */
package com.zallarix.plugin;

import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONObject;

import com.zallarix.googleplay.PurchaseCallback;
import com.zallarix.googleplay.util.IabResult;
import com.zallarix.googleplay.util.Purchase;

final class GooglePlayPayCallback implements PurchaseCallback {

    @Override
    public void onSuccess(Purchase purchase) {
        String token = purchase.getToken();
        String signature = purchase.getSignature();
        String parameters = purchase.getOriginalJson();
        JSONObject jSONObject = new JSONObject();
        // An exception here is only printed, so the receipt may lack keys but payResult is still
        // called.
        try {
            jSONObject.put("signture", signature);
            jSONObject.put("data", parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The product id comes from IAPGooglePlay's static productId, not from the purchase. For
        // example, productId "gold" and token "t1" give "pid:gold;token:t1;receipt:{...}".
        IAPGooglePlay.payResult(0, "pid:" + IAPGooglePlay.productId + ";token:" + token + ";receipt:"
                + jSONObject.toString());
    }

    @Override
    public void onFailure(int stateCode, Object error, String productId, String orderId) {
        // Every case except -4 calls error.toString(), so error must be non-null. Case -7 also
        // writes the cancel to the engine log before reporting code 2.
        switch (stateCode) {
            case -8:
                IAPGooglePlay.payResult(1, "refund error:" + error.toString());
                break;
            case -7:
                Cocos2dxHelper.nativeLogToEngine("DY_IAP:payForProduct-->GooglePlay Cancel:" + error.toString());
                IAPGooglePlay.payResult(2, "Cancel" + error.toString());
                break;
            case -6:
                IAPGooglePlay.payResult(1, "query sku error:" + error.toString());
                break;
            case -5:
                IAPGooglePlay.payResult(1, "item already owned error:" + error.toString());
                break;
            case -4:
                // For -4, error must be an IabResult, or the cast throws ClassCastException.
                IabResult iabResult = (IabResult) error;
                int resultCode = iabResult.getResponse();
                String resultMsg = iabResult.getMessage();
                // -1005: the user cancelled the purchase
                if (resultCode == -1005) {
                    IAPGooglePlay.payResult(2, "Cancel:" + "resultCode:" + resultCode + "resultMsg:" + resultMsg);
                } else {
                    IAPGooglePlay.payResult(1, "pay error:" + "resultCode:" + resultCode + "resultMsg:" + resultMsg);
                }
                break;
            case -3:
                IAPGooglePlay.payResult(1, "too frequent error:" + error.toString());
                break;
            case -2:
                IAPGooglePlay.payResult(1, "params given error:" + error.toString());
                break;
            case -1:
                IAPGooglePlay.payResult(1, "init error:" + error.toString());
                break;
            default:
                IAPGooglePlay.payResult(1, "error:" + error.toString());
                break;
        }
    }

    @Override
    public void onCancel(String productId, String orderId) {
        // A direct cancel reports code 2 with a bare "Cancel" message, the same code as the cancel
        // paths in onFailure.
        IAPGooglePlay.payResult(2, "Cancel");
    }
}
