/*
 * Starts a purchase, initialising Google Play billing first when needed; IapInitCallback action 3
 * then resumes with buy().
 */
package com.zallarix.plugin;

class IapInitBuyTask implements Runnable {
    final IAPGooglePlay plugin;

    IapInitBuyTask(IAPGooglePlay p) {
        this.plugin = p;
    }

    @Override
    public void run() {
        if (!IAPGooglePlay.isInitilized) {
            IAPGooglePlay.initAndCallFunc(3, null, null);
        } else {
            IAPGooglePlay.buy();
        }
    }
}
