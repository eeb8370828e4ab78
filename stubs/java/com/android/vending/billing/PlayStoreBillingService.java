/*
 * Stand-in for the Play Store app's in-app billing v3 service, the binder that answers
 * IInAppBillingService behind "com.android.vending.billing.InAppBillingService.BIND". There is no
 * Play Store here, so nothing binds to it by itself: a test installs it for that action. It holds
 * the Play Console's key pair for the app (publicKey() is the app's licence key) and signs each
 * purchase it hands out, as the store does. Its user pays nothing: the purchase screen comes back
 * with "user canceled" and nothing is owned, unless the test's own call setPurchase made the next
 * purchase screen pay. A paid item stays owned until it is consumed. Only skus a test listed
 * (addListing) have details.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    private final Context context;
    private final KeyPair keys;
    private int billingResponse = 0;
    private final Map<String, String> listings = new LinkedHashMap<String, String>();
    /** Owned purchases by token: {sku, purchase json, signature}. */
    private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
    private String buySku;
    private String buyPayload;
    private String paidPayload;
    private int paidState = -1;
    private int orders = 0;

    public PlayStoreBillingService(Context context) {
        this.context = context;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            this.keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's base64 licence key, as the Play Console shows it. */
    public String publicKey() {
        return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /** For tests: the answer to isBillingSupported (0 supported, 3 billing unavailable, ...). */
    public void setBillingResponse(int response) {
        billingResponse = response;
    }

    /** For tests: a product's listing as getSkuDetails gives it (JSON with "productId"). */
    public void addListing(String json) throws JSONException {
        listings.put(new JSONObject(json).getString("productId"), json);
    }

    /**
     * For tests: the user pays on the next purchase screen. The purchase carries developerPayload
     * (null: the payload the app asked with) and purchaseState (0 purchased, 1 canceled, 2 refunded).
     */
    public void setPurchase(String developerPayload, int purchaseState) {
        paidPayload = developerPayload;
        paidState = purchaseState;
    }

    /**
     * What the purchase screen of the last buy intent returns to the app with RESULT_OK: the
     * signed purchase when the user paid, else response 1 (user canceled).
     */
    public Intent purchaseScreenResult() throws Exception {
        Intent data = new Intent();
        String sku = buySku;
        buySku = null;
        if (paidState < 0 || sku == null) {
            return data.putExtra("RESPONSE_CODE", 1);
        }
        String token = "token-" + sku + "-" + (++orders);
        JSONObject purchase = new JSONObject();
        purchase.put("orderId", "GPA.0000-" + orders);
        purchase.put("packageName", context.getPackageName());
        purchase.put("productId", sku);
        purchase.put("purchaseTime", System.currentTimeMillis());
        purchase.put("purchaseState", paidState);
        purchase.put("developerPayload", paidPayload != null ? paidPayload : buyPayload);
        purchase.put("purchaseToken", token);
        String json = purchase.toString();
        String signature = sign(json);
        if (paidState == 0) {
            owned.put(token, new String[]{sku, json, signature});
        }
        paidState = -1;
        return data.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    private String sign(String data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes());
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return billingResponse;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (listings.containsKey(sku)) {
                details.add(listings.get(sku));
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", billingResponse);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        for (String[] item : owned.values()) {
            if (item[0].equals(sku)) {
                result.putInt("RESPONSE_CODE", 7);
                return result;
            }
        }
        buySku = sku;
        buyPayload = developerPayload;
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        result.putInt("RESPONSE_CODE", billingResponse);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] item : owned.values()) {
            skus.add(item[0]);
            data.add(item[1]);
            signatures.add(item[2]);
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", billingResponse);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }
}
