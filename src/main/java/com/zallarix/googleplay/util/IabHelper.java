package com.zallarix.googleplay.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing v3 service. Setup binds the service and checks v3
 * support; every purchase read from the store must carry a valid signature of the app's public
 * key. Only one asynchronous operation (query, consume, purchase) runs at a time; starting another
 * throws IllegalStateException, as does any call before setup succeeded. Asynchronous results
 * come back on the main thread.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    /** Setup codes handed to OnIabSetupFinishedListener besides the result. */
    public static final int SETUP_OK = 0;
    public static final int SETUP_REMOTE_EXCEPTION = -1;
    public static final int SETUP_V3_NOT_SUPPORTED = -2;
    public static final int SETUP_CLIENT_NOT_INSTALLED = -3;

    public static final String ITEM_TYPE_INAPP = "inapp";

    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String PLAY_STORE_PACKAGE = "com.android.vending";

    boolean debugLog = false;
    boolean setupDone = false;
    boolean disposed = false;
    boolean asyncInProgress = false;
    String asyncOperation = "";

    Context context;
    IInAppBillingService service;
    ServiceConnection serviceConn;
    final String signatureBase64;
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    int requestCode;
    OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        this.context = ctx.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        this.debugLog = enable;
    }

    /**
     * Binds the Play Store's billing service and checks that it supports v3 for in-app items. The
     * listener gets SETUP_CLIENT_NOT_INSTALLED when no Play Store answers the bind,
     * SETUP_V3_NOT_SUPPORTED with an ErrorInfo when it refuses v3, SETUP_REMOTE_EXCEPTION with the
     * RemoteException when the call fails.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (this.setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        logDebug("Starting in-app billing setup.");
        this.serviceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (IabHelper.this.disposed) {
                    return;
                }
                logDebug("Billing service connected.");
                IabHelper.this.service = IInAppBillingService.Stub.asInterface(binder);
                if (IabHelper.this.service == null) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Billing service gave no interface."),
                            SETUP_REMOTE_EXCEPTION, new RemoteException("billing service gave no interface"));
                    return;
                }
                String packageName = IabHelper.this.context.getPackageName();
                try {
                    int response = IabHelper.this.service.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."),
                                SETUP_V3_NOT_SUPPORTED, new ErrorInfo(response, getResponseDesc(response)));
                        return;
                    }
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."),
                            SETUP_REMOTE_EXCEPTION, e);
                    return;
                }
                IabHelper.this.setupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."), SETUP_OK, null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                IabHelper.this.service = null;
            }
        };

        Intent serviceIntent = new Intent(BIND_ACTION);
        serviceIntent.setPackage(PLAY_STORE_PACKAGE);
        List<ResolveInfo> services = this.context.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (services == null || services.isEmpty()
                || !this.context.bindService(serviceIntent, this.serviceConn, Context.BIND_AUTO_CREATE)) {
            this.serviceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."),
                    SETUP_CLIENT_NOT_INSTALLED, null);
        }
    }

    /**
     * Unbinds the service. The helper cannot be used afterwards, and results still on their way
     * are dropped.
     */
    public void dispose() {
        logDebug("Disposing.");
        this.setupDone = false;
        if (this.serviceConn != null && this.context != null) {
            this.context.unbindService(this.serviceConn);
        }
        this.disposed = true;
        this.context = null;
        this.serviceConn = null;
        this.service = null;
        this.purchaseListener = null;
    }

    /**
     * Asks the Play Store for the purchase screen of sku and starts it for requestCode. extraData
     * goes into the purchase as its developer payload. The outcome arrives through
     * handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        try {
            logDebug("Constructing buy intent for " + sku);
            Bundle buyIntentBundle = this.service.getBuyIntent(3, this.context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                logError("Unable to buy item, Error response: " + getResponseDesc(response));
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            logError("SendIntentException while launching purchase flow for sku " + sku);
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            logError("RemoteException while launching purchase flow for sku " + sku);
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Returns false for any request code other than the pending purchase's. A purchase whose
     * signature does not verify is reported as IABHELPER_VERIFICATION_FAILED.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || this.purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = this.purchaseListener;
        this.purchaseListener = null;
        flagEndAsync();

        if (data == null) {
            logError("Null data in IAB activity result.");
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            logDebug("Purchase data: " + purchaseData);
            if (purchaseData == null || dataSignature == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            if (!verifyPurchase(this.signatureBase64, purchaseData, dataSignature)) {
                logError("Purchase signature verification FAILED for sku " + purchase.getSku());
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Reads the owned in-app items on a worker thread, and their listings too when
     * querySkuDetails is set.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final OnQueryInventoryFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inv = new Inventory();
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                int response = queryPurchases(inv);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    result = new IabResult(response, "Error refreshing inventory (querying owned items).");
                } else if (querySkuDetails) {
                    ArrayList<SkuDetails> details = new ArrayList<SkuDetails>();
                    response = fetchSkuDetails(ITEM_TYPE_INAPP, new ArrayList<String>(inv.getAllOwnedSkus()), details);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(response, "Error refreshing inventory (querying prices of items).");
                    }
                    for (SkuDetails d : details) {
                        inv.addSkuDetails(d);
                    }
                }
                flagEndAsync();
                final IabResult finalResult = result;
                IabHelper.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!IabHelper.this.disposed) {
                            listener.onQueryInventoryFinished(finalResult, finalResult.isSuccess() ? inv : null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Synchronous listing lookup for skus of itemType, added to out. Returns the Play Store's
     * response code, or a helper code when the call or the reply fails.
     */
    public int getResponseCode(String itemType, ArrayList<String> skus, ArrayList<SkuDetails> out) {
        checkNotDisposed();
        checkSetupDone("getSkuDetails");
        return fetchSkuDetails(itemType, skus, out);
    }

    /**
     * Consumes each purchase on a worker thread. results.get(i) is the outcome of purchases.get(i).
     */
    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<IabResult> results = new ArrayList<IabResult>();
                for (Purchase purchase : purchases) {
                    results.add(consume(purchase));
                }
                flagEndAsync();
                IabHelper.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!IabHelper.this.disposed) {
                            listener.onConsumeMultiFinished(purchases, results);
                        }
                    }
                });
            }
        }).start();
    }

    IabResult consume(Purchase purchase) {
        if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
            return new IabResult(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + purchase.getItemType() + "' can't be consumed.");
        }
        String token = purchase.getToken();
        if (TextUtils.isEmpty(token)) {
            return new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
        }
        try {
            int response = this.service.consumePurchase(3, this.context.getPackageName(), token);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
            }
            return new IabResult(response, "Error consuming sku " + purchase.getSku());
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
        }
    }

    /**
     * Adds every owned in-app purchase with a valid signature to inv, following continuation
     * tokens. A purchase that fails verification is left out and the call returns
     * IABHELPER_VERIFICATION_FAILED.
     */
    int queryPurchases(Inventory inv) {
        boolean verificationFailed = false;
        String continueToken = null;
        try {
            do {
                Bundle ownedItems = this.service.getPurchases(3, this.context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
                int response = getResponseCodeFromBundle(ownedItems);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    return response;
                }
                if (!ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST)
                        || !ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
                        || !ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {
                    return IABHELPER_BAD_RESPONSE;
                }
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
                ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    if (verifyPurchase(this.signatureBase64, purchaseData, signature)) {
                        inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseData, signature));
                    } else {
                        logError("Purchase signature verification FAILED: " + purchaseData);
                        verificationFailed = true;
                    }
                }
                continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
            } while (!TextUtils.isEmpty(continueToken));
        } catch (RemoteException e) {
            return IABHELPER_REMOTE_EXCEPTION;
        } catch (JSONException e) {
            return IABHELPER_BAD_RESPONSE;
        }
        return verificationFailed ? IABHELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * The service takes at most 20 skus per call, so longer lists go in packs.
     */
    int fetchSkuDetails(String itemType, ArrayList<String> skus, ArrayList<SkuDetails> out) {
        try {
            for (int start = 0; start < skus.size(); start += 20) {
                Bundle query = new Bundle();
                query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST,
                        new ArrayList<String>(skus.subList(start, Math.min(start + 20, skus.size()))));
                Bundle details = this.service.getSkuDetails(3, this.context.getPackageName(), itemType, query);
                if (!details.containsKey(RESPONSE_GET_SKU_DETAILS_LIST)) {
                    int response = getResponseCodeFromBundle(details);
                    return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
                }
                for (String json : details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
                    out.add(new SkuDetails(itemType, json));
                }
            }
        } catch (RemoteException e) {
            return IABHELPER_REMOTE_EXCEPTION;
        } catch (JSONException e) {
            return IABHELPER_BAD_RESPONSE;
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData under the base64
     * X.509 public key. Any missing part or decoding problem gives false.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("IabHelper", "Signature verification error: " + e);
            return false;
        }
    }

    static int getResponseCodeFromBundle(Bundle b) {
        if (b == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        Object o = b.get(RESPONSE_CODE);
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        return IABHELPER_BAD_RESPONSE;
    }

    static int getResponseCodeFromIntent(Intent i) {
        Object o = i.getExtras() == null ? null : i.getExtras().get(RESPONSE_CODE);
        return o == null ? BILLING_RESPONSE_RESULT_OK : getResponseCodeFromBundle(i.getExtras());
    }

    public static String getResponseDesc(int code) {
        String[] store = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Invalid API call/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] helper = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
                + "-1009:Subscriptions not available/-1010:Invalid consumption attempt").split("/");
        if (code <= -1000) {
            int index = -1000 - code;
            if (index < helper.length) {
                return helper[index];
            }
        } else if (code >= 0 && code < store.length) {
            return store[code];
        }
        return code + ":Unknown";
    }

    void checkSetupDone(String operation) {
        if (!this.setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    void checkNotDisposed() {
        if (this.disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    synchronized void flagStartAsync(String operation) {
        if (this.asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation(" + this.asyncOperation + ") is in progress.");
        }
        this.asyncOperation = operation;
        this.asyncInProgress = true;
    }

    synchronized void flagEndAsync() {
        this.asyncOperation = "";
        this.asyncInProgress = false;
    }

    void logDebug(String msg) {
        if (this.debugLog) {
            Log.d("IabHelper", msg);
        }
    }

    void logError(String msg) {
        Log.e("IabHelper", "In-app billing error: " + msg);
    }

    /**
     * billingResponseCode is one of the SETUP_ codes; extra is an ErrorInfo for
     * SETUP_V3_NOT_SUPPORTED, the RemoteException for SETUP_REMOTE_EXCEPTION, otherwise null.
     */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result, int billingResponseCode, Object extra);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * inv is null when the result is a failure.
     */
    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }
}
