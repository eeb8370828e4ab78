/*
 * Turns an inventory query completion into a QueryInventoryCallback answer for a fixed list of
 * requested SKUs. On success it looks up each SKU in the returned inventory and reports the
 * request list with a parallel purchase list. On failure it reports -4 with the IabResult.
 */
package com.zallarix.googleplay;

import com.zallarix.googleplay.util.IabHelper;
import com.zallarix.googleplay.util.IabResult;
import com.zallarix.googleplay.util.Inventory;
import com.zallarix.googleplay.util.Purchase;

import java.util.ArrayList;
import java.util.Iterator;

class QueryAllListener implements IabHelper.OnQueryInventoryFinishedListener {
    private final ArrayList skus;
    private final QueryInventoryCallback listener;
    final PayHelper payHelper;

    QueryAllListener(PayHelper payHelper, QueryInventoryCallback listener, ArrayList skus) {
        this.payHelper = payHelper;
        this.listener = listener;
        this.skus = skus;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        this.payHelper.logDebug("queryAll finished: " + result);
        if (!result.isFailure()) {
            ArrayList<Purchase> out = new ArrayList();
            Iterator iterator = this.skus.iterator();

            // Entries follow skus index for index, so a duplicated SKU yields its purchase twice.
            while (iterator.hasNext()) {
                String sku = (String) iterator.next();
                out.add(inv.getPurchase(sku));
            }

            this.listener.onSuccess(this.skus, out);
        } else {
            this.payHelper.logDebug("queryAll fail");
            this.listener.onFailure(-4, result);
        }

    }
}
