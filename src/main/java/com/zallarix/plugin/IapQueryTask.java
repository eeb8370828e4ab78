/*
 * Queries Google Play products, initialising billing first when needed: a null or empty SKU list
 * queries everything (action 1), otherwise only the listed SKUs (action 0).
 */
package com.zallarix.plugin;

final class IapQueryTask implements Runnable {
    final String[] skus;

    IapQueryTask(String[] skus2) {
        this.skus = skus2;
    }

    @Override
    public void run() {
        if (this.skus == null || this.skus.length <= 0) {
            if (!IAPGooglePlay.isInitilized) {
                // skus is null or empty here; the query-all path does not use it.
                IAPGooglePlay.initAndCallFunc(1, this.skus, null);
                return;
            }
            IAPGooglePlay.queryAll();
        } else if (!IAPGooglePlay.isInitilized) {
            IAPGooglePlay.initAndCallFunc(0, this.skus, null);
        } else {
            IAPGooglePlay.query(this.skus);
        }
    }
}
