/*
 * Records the outcome of helper setup in the shared initialized flag and notifies the
 * SetupCallback.
 */
package com.zallarix.googleplay;

import com.zallarix.googleplay.util.IabHelper;
import com.zallarix.googleplay.util.IabResult;

class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    private final SetupCallback setupListener;
    final PayHelper payHelper;

    SetupFinishedListener(PayHelper payHelper, SetupCallback setupListener) {
        this.payHelper = payHelper;
        this.setupListener = setupListener;
    }

    @Override
    public void onIabSetupFinished(IabResult result, int billingResponseCode, Object extra) {
        this.payHelper.logDebug("Setup finished.");
        // If dispose ran before setup finished, the result is dropped: initialized stays unchanged
        // and neither callback method runs.
        if (null != this.payHelper.helper) {
            if (!result.isSuccess()) {
                this.payHelper.initialized = false;
                // Failures pass the helper's billing response code and extra through unchanged,
                // not the negative codes used elsewhere.
                this.setupListener.onFailure(billingResponseCode, extra);
            } else {
                this.payHelper.initialized = true;
                this.payHelper.logDebug("Setup successful.");
                this.setupListener.onSuccess();
            }

        }
    }
}
