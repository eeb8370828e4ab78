package com.zallarix.plugin;

import static com.zallarix.plugin.EngineSide.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Hashtable;

import testing.EngineCalls;
import testing.GameHost;

/** Google Play billing as the engine drives it: IAPGooglePlay over PayHelper and IabHelper. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {
    static final String RESULT = "IAPWrapper.nativeOnPayResult(\"com/zallarix/plugin/IAPGooglePlay\", ";
    static final String QUERY = "Cocos2dxHelper.nativeGooglePlayQueryCallback(";
    static final String CONSUME = "Cocos2dxHelper.nativeGooglePlayConsumeCallback(";

    GameActivity activity;
    PlayStoreBillingService store;
    IAPGooglePlay plugin;

    @Before
    public void setUp() {
        IAPGooglePlay.payHelper = null;
        IAPGooglePlay.isInitilized = false;
        activity = PluginHost.start();
        store = new PlayStoreBillingService(activity);
        plugin = PluginHost.plugin("com/zallarix/plugin/IAPGooglePlay");
        Hashtable<String, String> cp = table("encodeKey", store.publicKey());
        PluginHost.onGameThread(() -> plugin.configDeveloperInfo(cp));
    }

    @After
    public void tearDown() {
        AdvertisingIdClient.setAdvertisingId(null);
        GameHost.release();
    }

    private String pay(String sku, String order) {
        Hashtable<String, String> info = table("productId", sku, "order", order);
        return PluginHost.call(RESULT, () -> plugin.payForProduct(info));
    }

    /** Pays through the Play Store's purchase screen, which comes back as the store answers. */
    private String buy(String sku, String order) throws Exception {
        int mark = EngineCalls.mark();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentSenderRequest before = shadow.getLastIntentSenderRequest();
        Hashtable<String, String> info = table("productId", sku, "order", order);
        PluginHost.onGameThread(() -> plugin.payForProduct(info));
        long end = System.currentTimeMillis() + 5000;
        while (shadow.getLastIntentSenderRequest() == before) {
            assertTrue("no purchase screen", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, store.purchaseScreenResult());
        return EngineCalls.await(mark, RESULT);
    }

    @Test
    public void paidPurchaseReachesTheEngineWithItsReceipt() throws Exception {
        PluginHost.installPlayStore(store);
        store.setPurchase(null, 0);
        String line = buy("gem100", "order-1");
        assertTrue(line, line.startsWith(RESULT + "0, \"pid:gem100;token:token-gem100-1;receipt:{\"signture\":\""));
        assertTrue(line, line.contains("developerPayload\\\":\\\"order-1"));
    }

    @Test
    public void queryGivesOwnedPurchasesAndABoughtItemIsOwnedUntilConsumed() throws Exception {
        PluginHost.installPlayStore(store);
        store.setPurchase(null, 0);
        buy("gem100", "order-1");

        String line = PluginHost.call(QUERY, () -> IAPGooglePlay.googlePlayQuery(new String[]{"gem100", "gem200"}));
        assertTrue(line, line.startsWith(QUERY + "true, [\"gem100\", \"gem200\"], [\"GPA.0000-1\", \"\"], [\"token-gem100-1\", \"\"], [\"{\"signture\":\""));
        line = pay("gem100", "order-2");
        assertTrue(line, line.startsWith(RESULT + "1, \"item already owned error:IabResult: Unable to buy item"));

        assertEquals(CONSUME + "true, \"consume success!\")",
                PluginHost.call(CONSUME, () -> IAPGooglePlay.googlePlayConsume(new String[]{"gem100"}, new String[]{"token-gem100-1"})));
        assertEquals(QUERY + "true, [], [], [], [])", PluginHost.call(QUERY, () -> IAPGooglePlay.googlePlayQuery(null)));
    }

    @Test
    public void skuDetailsComeFromTheStoreListing() throws Exception {
        PluginHost.installPlayStore(store);
        String listing = "{\"productId\":\"gem100\",\"title\":\"100 gems\",\"price\":\"$0.99\",\"price_currency_code\":\"USD\","
                + "\"description\":\"A pile\",\"price_amount_micros\":990000}";
        store.addListing(listing);
        assertEquals("Cocos2dxHelper.nativeGPGetSkuDetailsCallback(true, \"[" + listing + "]\", \"Success!\")",
                PluginHost.call("Cocos2dxHelper.nativeGPGetSkuDetailsCallback(", () -> IAPGooglePlay.GPGetSkuDetails(new String[]{"gem100", "gem9"})));
    }

    @Test
    public void advertisingIdOnlyWhenPlayServicesHaveOne() {
        String id = "Cocos2dxHelper.nativeGetAdvertisingIdCallback(";
        assertEquals(id + "false, \"error:Google Play services not available\")", PluginHost.call(id, IAPGooglePlay::getAdvertisingId));
        AdvertisingIdClient.setAdvertisingId("38400000-8cf0-11bd-b23e-10b96e40000d");
        assertEquals(id + "true, \"38400000-8cf0-11bd-b23e-10b96e40000d\")", PluginHost.call(id, IAPGooglePlay::getAdvertisingId));
    }

    @Test
    public void setupFailuresAnswerTheActionThatAskedForSetup() {
        assertEquals(RESULT + "1, \"Not Installed\")", pay("gem100", "order-1"));

        IAPGooglePlay.payHelper = null;
        store.setBillingResponse(3);
        PluginHost.installPlayStore(store);
        assertEquals(RESULT + "1, \"v3 not support:errorCode:3;errorMsg:3:Billing Unavailable\")", pay("gem100", "order-1"));

        IAPGooglePlay.payHelper = null;
        PluginHost.installPlayStore(new Binder());
        assertEquals(QUERY + "false, [\"remote exception:android.os.RemoteException: billing service gave no interface\"], [], [], [])",
                PluginHost.call(QUERY, () -> IAPGooglePlay.googlePlayQuery(new String[]{"gem100"})));
    }

    @Test
    public void noNetworkCancelForgedPayloadAndTokenlessConsumeFail() throws Exception {
        PluginHost.installPlayStore(store);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(RESULT + "1, \"Network unreachable!\")", pay("gem100", "order-1"));
        shadowOf(cm).setActiveNetworkInfo(network);

        assertEquals(RESULT + "2, \"Cancel\")", buy("gem100", "order-1"));
        store.setPurchase("order-someone-else", 0);
        assertEquals(RESULT + "1, \"query sku error:Error purchasing. Authenticity verification failed.\")", buy("gem100", "order-2"));

        assertEquals(CONSUME + "false, \"consume finish but error:errorCode:-1007;errorMsg:PurchaseInfo is missing token for sku: gem100 "
                + "(response: -1007:Missing token)\")", PluginHost.call(CONSUME, () -> IAPGooglePlay.googlePlayConsume(new String[]{"gem100"}, new String[]{""})));
    }
}
