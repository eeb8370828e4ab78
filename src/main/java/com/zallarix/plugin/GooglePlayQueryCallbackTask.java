/*
 * Holds the results of a Google Play inventory query as parallel arrays indexed by SKU. When run,
 * it passes the success flag and all four arrays unchanged to the native
 * Cocos2dxHelper.nativeGooglePlayQueryCallback.
 */
package com.zallarix.plugin;

import org.evtevel.lib.Cocos2dxHelper;

final class GooglePlayQueryCallbackTask implements Runnable {

    final boolean success;
    final String[] skus;
    final String[] orderIds;
    final String[] purchaseTokens;
    final String[] receipts;

    GooglePlayQueryCallbackTask(boolean successValue, String[] skuValues, String[] orderIdValues,
            String[] tokenValues, String[] receiptValues) {
        success = successValue;
        skus = skuValues;
        orderIds = orderIdValues;
        purchaseTokens = tokenValues;
        receipts = receiptValues;
    }

    @Override
    public void run() {
        Cocos2dxHelper.nativeGooglePlayQueryCallback(success, skus, orderIds, purchaseTokens, receipts);
    }
}
