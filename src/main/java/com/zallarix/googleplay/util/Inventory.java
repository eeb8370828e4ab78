package com.zallarix.googleplay.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owned purchases (and, when asked for, their listings) read from the Play Store, keyed by sku.
 */
public class Inventory {
    Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();
    Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();

    Inventory() {
    }

    /**
     * Null when the sku is not owned.
     */
    public Purchase getPurchase(String sku) {
        return this.purchaseMap.get(sku);
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<String>(this.purchaseMap.keySet());
    }

    void addPurchase(Purchase p) {
        this.purchaseMap.put(p.getSku(), p);
    }

    void addSkuDetails(SkuDetails d) {
        this.skuMap.put(d.getSku(), d);
    }
}
