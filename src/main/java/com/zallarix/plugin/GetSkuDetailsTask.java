/*
 * Requests product details for the given SKUs. If billing is not yet initialised, it routes
 * through IAPGooglePlay.initAndCallFunc with code 4; otherwise it calls _getSkuDetails directly.
 */
package com.zallarix.plugin;

import org.evtevel.lib.Cocos2dxHelper;

final class GetSkuDetailsTask implements Runnable {

    final String[] skus;

    GetSkuDetailsTask(String[] value) {
        skus = value;
    }

    @Override
    public void run() {
        Cocos2dxHelper.LogToEngine("on getSkuDetails!");
        if (!IAPGooglePlay.isInitilized) {
            IAPGooglePlay.initAndCallFunc(4, skus, null);
        } else {
            IAPGooglePlay._getSkuDetails(skus);
        }
    }

}
