/*
 * Handles an inventory query with no requested SKUs by reporting every owned SKU with its
 * purchase. On failure it reports -4 with the IabResult, as QueryAllListener does.
 */
package com.zallarix.googleplay;

import com.zallarix.googleplay.util.IabHelper;
import com.zallarix.googleplay.util.IabResult;
import com.zallarix.googleplay.util.Inventory;
import com.zallarix.googleplay.util.Purchase;

import java.util.ArrayList;
import java.util.Iterator;

class QueryAllWithoutSkusListener implements IabHelper.OnQueryInventoryFinishedListener {
    final PayHelper payHelper;
    private final QueryInventoryCallback listener;

    QueryAllWithoutSkusListener(PayHelper payHelper, QueryInventoryCallback listener) {
        this.payHelper = payHelper;
        this.listener = listener;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        this.payHelper.logDebug("queryAllWithoutSkus finished: " + result);
        if (!result.isFailure()) {
            ArrayList<String> skus = new ArrayList();
            // Copying the owned SKUs into a list fixes one iteration order, so out lines up index
            // for index with skus; an empty inventory yields two empty lists.
            skus.addAll(inv.getAllOwnedSkus());
            ArrayList<Purchase> out = new ArrayList();
            Iterator<String> iterator = skus.iterator();

            while (iterator.hasNext()) {
                String sku = iterator.next();
                out.add(inv.getPurchase(sku));
            }

            this.listener.onSuccess(skus, out);
        } else {
            this.payHelper.logDebug("queryAllWithoutSkus fail");
            this.listener.onFailure(-4, result);
        }

    }
}
