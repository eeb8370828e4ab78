/*
 * Turns a Google Play inventory query result into four parallel string arrays with one slot per
 * requested SKU, and passes them to IAPGooglePlay.googlePlayQueryCallback. On success, slot i
 * holds the SKU, its order id, its token and a JSON receipt; the order id, token, signature and
 * data are empty strings when no purchase is present. On failure, the SKU array is replaced by a
 * single error description and the flag passed on is false.
 */
package com.zallarix.plugin;

import java.util.ArrayList;

import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONObject;

import com.zallarix.googleplay.QueryInventoryCallback;
import com.zallarix.googleplay.util.IabResult;
import com.zallarix.googleplay.util.Purchase;

class GooglePlayQueryListener implements QueryInventoryCallback {

    /**
     * The arrays start out empty, so a success with no SKUs, or a failure, passes zero-length
     * arrays rather than null.
     */
    String[] skus = new String[0];
    String[] orderIds = new String[0];
    String[] purchaseTokens = new String[0];
    String[] receipts = new String[0];

    @Override
    public void onSuccess(ArrayList<String> requestSkus, ArrayList<Purchase> purchaseInfos) {
        // The arrays are sized only when there are SKUs. With none, the loop below never runs and
        // the empty field arrays are passed on.
        if (requestSkus.size() > 0) {
            skus = new String[requestSkus.size()];
            orderIds = new String[requestSkus.size()];
            purchaseTokens = new String[requestSkus.size()];
            receipts = new String[requestSkus.size()];
        } else {
            Cocos2dxHelper.LogToEngine("google play query success!and no skus!");
        }

        for (int i = 0; i < requestSkus.size(); i++) {
            // store product id
            skus[i] = requestSkus.get(i);

            // store purchase info
            String signaturevalue = "";
            String parameters = "";
            // purchaseInfos must be at least as long as requestSkus and lined up with it by index.
            // A null entry leaves that slot's order id, token and receipt fields empty.
            Purchase purchase = purchaseInfos.get(i);

            orderIds[i] = "";
            purchaseTokens[i] = "";
            if (purchase == null) {
                Cocos2dxHelper.LogToEngine("GP:google play query success,but purchases is null");
            } else {
                orderIds[i] = purchase.getOrderId();
                purchaseTokens[i] = purchase.getToken();
                signaturevalue = purchase.getSignature();
                parameters = purchase.getOriginalJson();
            }

            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("signture", signaturevalue);
                jSONObject.put("data", parameters);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // For a slot without a purchase, the receipt holds "signture" and "data" as two empty
            // strings.
            receipts[i] = jSONObject.toString();
        }

        Cocos2dxHelper.LogToEngine("GP:google play query success!size is:" + requestSkus.size());
        IAPGooglePlay.googlePlayQueryCallback(true, skus, orderIds, purchaseTokens, receipts);
    }

    @Override
    public void onFailure(int errorCode, Object resultObj) {
        // For -4, the IabResult's own response and message replace the code and text, so the code
        // passed on is the billing response, not -4.
        int resultCode = errorCode;
        String resultMsg = resultObj.toString();
        switch (resultCode) {
            case -4:
                IabResult iabResult = (IabResult) resultObj;
                resultMsg = iabResult.getMessage();
                resultCode = iabResult.getResponse();
                Cocos2dxHelper.LogToEngine("GP:query error:errCode:" + resultCode + ";errMsg:" + resultMsg);
                break;
            case -3:
            case -2:
            case -1:
                Cocos2dxHelper.LogToEngine("GP:query error:errCode:" + resultCode + ";errMsg:" + resultMsg);
                break;
            default:
                Cocos2dxHelper.LogToEngine("GP:query other error:errCode:" + resultCode + ";errMsg:" + resultMsg);
                break;
        }

        // Example: code -2 with message m becomes the single entry "errCode:-2;errMsg:m".
        skus = new String[1];
        skus[0] = "errCode:" + resultCode + ";errMsg:" + resultMsg;
        IAPGooglePlay.googlePlayQueryCallback(false, skus, orderIds, purchaseTokens, receipts);
    }
}
