/*
 * Adapts the billing helper's batch-consume completion into a ConsumeCallback call, handing back
 * the same SKU and token lists the request was built from along with a filtered result list. It
 * always reports through onSuccess, even when some items failed; per-item failures travel inside
 * the result list instead.
 */
package com.zallarix.googleplay;

import com.zallarix.googleplay.util.IabHelper;
import com.zallarix.googleplay.util.IabResult;
import com.zallarix.googleplay.util.Purchase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ConsumeFinishedListener implements IabHelper.OnConsumeMultiFinishedListener {
    private final ArrayList skus;
    private final ArrayList tokens;
    private final ConsumeCallback listener;
    final PayHelper payHelper;

    ConsumeFinishedListener(PayHelper payHelper, ConsumeCallback listener, ArrayList skus, ArrayList tokens) {
        this.payHelper = payHelper;
        this.listener = listener;
        this.skus = skus;
        this.tokens = tokens;
    }

    @Override
    public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
        this.payHelper.logDebug("consumeAsync finished");
        // Holds one entry per helper result, in the same order, so a non-null entry at index i is
        // the failed outcome of the i-th result.
        ArrayList<IabResult> out = new ArrayList();
        Iterator<IabResult> iterator = results.iterator();

        // successful results and response 8 are reported as null
        while (iterator.hasNext()) {
            IabResult res = iterator.next();
            if (res.isSuccess()) {
                out.add(null);
            } else if (res.getResponse() == 8) {
                out.add(null);
            } else {
                out.add(res);
            }
        }

        this.listener.onSuccess(this.skus, this.tokens, out);
    }
}
