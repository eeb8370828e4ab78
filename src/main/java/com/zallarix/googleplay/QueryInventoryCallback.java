package com.zallarix.googleplay;

import com.zallarix.googleplay.util.Purchase;

import java.util.ArrayList;

/**
 * In onSuccess, purchases.get(i) belongs to skus.get(i) and is null for a sku that is not owned.
 * In onFailure, error is a String, or the IabResult itself for code -4.
 */
public interface QueryInventoryCallback {
    void onSuccess(ArrayList<String> skus, ArrayList<Purchase> purchases);

    void onFailure(int code, Object error);
}
