package com.zallarix.googleplay;

import com.zallarix.googleplay.util.Purchase;

/**
 * Outcome of PayHelper.launchPurchaseFlow. Failures and cancels carry the sku and the payload
 * (order id) that were asked for.
 */
public interface PurchaseCallback {
    void onSuccess(Purchase purchase);

    void onFailure(int code, Object error, String sku, String payload);

    void onCancel(String sku, String payload);
}
