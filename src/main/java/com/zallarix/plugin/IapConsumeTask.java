/*
 * Starts a Google Play consume of the given SKUs and purchase tokens, initialising billing first
 * when needed; IapInitCallback action 2 then resumes the consume.
 */
package com.zallarix.plugin;

import org.evtevel.lib.Cocos2dxHelper;

final class IapConsumeTask implements Runnable {
    final String[] skus;
    final String[] tokens;

    IapConsumeTask(String[] skus2, String[] tokens2) {
        this.skus = skus2;
        this.tokens = tokens2;
    }

    @Override
    public void run() {
        Cocos2dxHelper.LogToEngine("on googlePlayConsume!");
        // A null or empty array on either side fails at once without touching billing; the two
        // lengths are not compared.
        if (this.skus == null || this.skus.length <= 0 || this.tokens == null || this.tokens.length <= 0) {
            Cocos2dxHelper.nativeGooglePlayConsumeCallback(false, "params info error!");
        } else if (!IAPGooglePlay.isInitilized) {
            IAPGooglePlay.initAndCallFunc(2, this.skus, this.tokens);
        } else {
            IAPGooglePlay.consume(this.skus, this.tokens);
        }
    }
}
