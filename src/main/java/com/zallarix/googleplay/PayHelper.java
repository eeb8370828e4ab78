/*
 * Wraps an in-app billing helper in a callback API for setup, inventory queries, consuming and
 * purchasing. A successful startSetup must come first: its completion sets the shared initialized
 * flag, and query, consume and purchase fail with -1 until it is set. Argument errors give -2, and
 * an IllegalStateException thrown by the helper during the call gives -3. Otherwise the request
 * goes to the helper with a listener object that turns the completion into the caller's callback.
 * After dispose, startSetup does nothing, so the instance cannot be made ready again.
 */
package com.zallarix.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zallarix.googleplay.util.IabHelper;
import com.zallarix.googleplay.util.IabResult;
import com.zallarix.googleplay.util.Purchase;
import com.zallarix.googleplay.util.SkuDetails;

import java.util.ArrayList;

public class PayHelper {
    private boolean debugEnabled = false;
    /**
     * Set in the constructor and nulled only by dispose; startSetup and handleActivityResult treat
     * null as disposed.
     */
    IabHelper helper;
    /**
     * Written by SetupFinishedListener when setup completes and reset by dispose.
     */
    boolean initialized = false;

    public PayHelper(Context context, String base64PublicKey) {
        this.helper = new IabHelper(context, base64PublicKey);
    }

    public void setDebugLogging(boolean logged) {
        this.debugEnabled = logged;
        this.helper.enableDebugLogging(this.debugEnabled);
    }

    /**
     * The outcome arrives later through SetupFinishedListener; once disposed, nothing starts and
     * the listener is never called.
     */
    public void startSetup(final SetupCallback listener) {
        this.logDebug("init");
        if (null == this.helper) {
            this.logDebug("null == mHelper");
        } else {
            this.logDebug("startSetup");
            this.helper.startSetup(new SetupFinishedListener(this, listener));
        }

    }

    /**
     * A second call finds helper null and only logs; afterwards gated operations fail with -1
     * unless an argument check fails first.
     */
    public void dispose() {
        this.logDebug("destroy: " + (null == this.helper));
        if (this.helper != null) {
            this.helper.dispose();
            this.helper = null;
            this.initialized = false;
        }

    }

    void logDebug(String msg) {
        if (this.debugEnabled) {
            Log.d("PayHelper", msg);
        }

    }

    /**
     * Checks run in order, so null skus reports -2 even when not initialized; QueryAllListener
     * pairs each requested SKU with its purchase.
     */
    public void queryInventory(ArrayList<String> skus, QueryInventoryCallback listener) {
        this.logDebug("queryAll");
        if (null == skus) {
            this.logDebug("null == skus");
            listener.onFailure(-2, "skus should not be null");
        } else if (!this.initialized) {
            this.logDebug("!isInited");
            listener.onFailure(-1, "payhelper is not inited");
        } else {
            try {
                this.helper.queryInventoryAsync(false, new QueryAllListener(this, listener, skus));
            } catch (IllegalStateException e) {
                e.printStackTrace();
                listener.onFailure(-3, e.toString());
            }

        }
    }

    public void queryInventoryWithoutSkus(QueryInventoryCallback listener) {
        this.logDebug("queryAllWithoutSkus");
        if (!this.initialized) {
            this.logDebug("!isInited");
            listener.onFailure(-1, "payhelper is not inited");
        } else {
            try {
                this.helper.queryInventoryAsync(false, new QueryAllWithoutSkusListener(this, listener));
            } catch (IllegalStateException e) {
                e.printStackTrace();
                listener.onFailure(-3, e.toString());
            }

        }
    }

    /**
     * Synchronous, unlike the other operations: returns whatever code the helper gives, and an
     * IllegalStateException is swallowed so the preset default stands.
     */
    public int getBillingCode(String billingVersion, ArrayList<String> skus, ArrayList<SkuDetails> outSkuDetails) {
        // 6 is returned when the helper throws
        int code = 6;

        try {
            code = this.helper.getResponseCode(billingVersion, skus, outSkuDetails);
        } catch (IllegalStateException ignored) {
        }

        return code;
    }

    public void consume(ArrayList<String> skus, ArrayList<String> tokens, ConsumeCallback listener) {
        this.logDebug("consume");
        // Each failed check appends its message, so null skus and null tokens together give "skus
        // should not be null;tokens should not be null;" with code -2.
        String trace = "";
        if (null == skus) {
            trace = trace + "skus should not be null;";
        }

        if (null == tokens) {
            trace = trace + "tokens should not be null;";
        }

        // Sizes are compared only when both lists exist, since size() on null would throw.
        if (null != skus && null != tokens && skus.size() != tokens.size()) {
            trace = trace + "skus.size is not equal to tokens.size;";
        }

        this.logDebug(trace);
        if (!TextUtils.isEmpty(trace)) {
            listener.onFailure(-2, trace);
        } else if (!this.initialized) {
            this.logDebug("!isInited");
            listener.onFailure(-1, "payhelper is not inited");
        } else {
            try {
                ArrayList<Purchase> purchases = new ArrayList();
                int size = skus.size();
                this.logDebug("size: " + size);

                // Pairs skus.get(i) with tokens.get(i); the size check keeps both in range, and
                // empty lists send an empty batch.
                for (int i = 0; i < size; ++i) {
                    purchases.add(new Purchase("inapp", skus.get(i), tokens.get(i), null));
                }

                // The caller's lists, not the built purchases, go to the listener so the callback
                // gets them back as passed.
                this.helper.consumeAsync(purchases, new ConsumeFinishedListener(this, listener, skus, tokens));
            } catch (IllegalStateException e) {
                e.printStackTrace();
                listener.onFailure(-3, e.toString());
            }

        }
    }

    /**
     * extraData is sent as the developer payload and must be non-empty, because
     * PurchaseFinishedListener compares it with the payload on the returned purchase. Argument
     * problems accumulate into one -2 message, and every failure reports sku and extraData back.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, String extraData, PurchaseCallback listener) {
        String trace = "";
        if (null == act) {
            trace = trace + "activity should not be null;";
        }

        if (TextUtils.isEmpty(sku)) {
            trace = trace + "sku should not be empty;";
        }

        if (TextUtils.isEmpty(extraData)) {
            trace = trace + "order should not be empty;";
        }

        this.logDebug(trace);
        if (!TextUtils.isEmpty(trace)) {
            listener.onFailure(-2, trace, sku, extraData);
        } else if (!this.initialized) {
            this.logDebug("!isInited");
            listener.onFailure(-1, "payhelper is not inited", sku, extraData);
        } else {
            try {
                this.helper.launchPurchaseFlow(act, sku, requestCode, new PayHelper.PurchaseFinishedListener(extraData, listener, sku), extraData);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                listener.onFailure(-3, e.toString(), sku, extraData);
            }

        }
    }

    /**
     * Returns the helper's answer, or false once dispose has cleared the helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        this.logDebug("handleActivityResult");
        boolean result;
        if (null == this.helper) {
            this.logDebug("null == mHelper");
            result = false;
        } else {
            result = this.helper.handleActivityResult(requestCode, resultCode, data);
        }

        return result;
    }

    /**
     * Keeps sku and payload so every purchase outcome can report them to the PurchaseCallback.
     */
    private class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
        String payload;
        PurchaseCallback callback;
        String sku;

        public PurchaseFinishedListener(String payload, PurchaseCallback listener, String sku) {
            this.payload = payload;
            this.callback = listener;
            this.sku = sku;
        }

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            PayHelper.this.logDebug("Purchase finished: " + result + ", purchase: " + purchase);
            // Response 1 goes to onCancel, 7 to -5 with the result's text, and any other code to
            // -4 with the IabResult object itself.
            if (result.isFailure()) {
                PayHelper.this.logDebug("result.isFailure: " + result);
                if (result.getResponse() == 1) {
                    this.callback.onCancel(this.sku, this.payload);
                } else if (result.getResponse() == 7) {
                    this.callback.onFailure(-5, result.toString(), this.sku, this.payload);
                } else {
                    this.callback.onFailure(-4, result, this.sku, this.payload);
                }
            } else if (!this.payload.equals(purchase.getDeveloperPayload())) {
                PayHelper.this.logDebug("Error purchasing. Authenticity verification failed.");
                this.callback.onFailure(-6, "Error purchasing. Authenticity verification failed.", this.sku, this.payload);
            } else {
                int state = purchase.getPurchaseState();
                PayHelper.this.logDebug("state = " + state);
                // Only state 0 counts as success; state 1 maps to -7 and any other state to -8.
                if (0 == state) {
                    this.callback.onSuccess(purchase);
                } else if (1 == state) {
                    this.callback.onFailure(-7, "purchaseState=1", this.sku, this.payload);
                } else {
                    this.callback.onFailure(-8, "purchaseState=2", this.sku, this.payload);
                }
            }

        }
    }
}
