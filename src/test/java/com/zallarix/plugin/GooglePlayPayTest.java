package com.zallarix.plugin;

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

    GameActivity activity;
    PlayStoreBillingService store;
    IAPGooglePlay plugin;

    @Before
    public void setUp() {
        IAPGooglePlay.payHelper = null;
        IAPGooglePlay.isInitilized = false;
        activity = PluginHost.start();
        store = new PlayStoreBillingService(activity.getApplicationContext());
        plugin = PluginHost.plugin("com/zallarix/plugin/IAPGooglePlay");
        Hashtable<String, String> cp = new Hashtable<>();
        cp.put("encodeKey", store.publicKey());
        PluginHost.onGameThread(() -> plugin.configDeveloperInfo(cp));
    }

    @After
    public void tearDown() {
        AdvertisingIdClient.setAdvertisingId(null);
        GameHost.release();
    }

    private void pay(String sku, String order) {
        Hashtable<String, String> info = new Hashtable<>();
        info.put("productId", sku);
        info.put("order", order);
        PluginHost.onGameThread(() -> plugin.payForProduct(info));
    }

    /** Waits for the Play Store's purchase screen, then comes back from it as the store answers. */
    private void returnFromPurchaseScreen(ShadowActivity.IntentSenderRequest before) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        ShadowActivity shadow = shadowOf(activity);
        while (shadow.getLastIntentSenderRequest() == before) {
            assertTrue("no purchase screen", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        int requestCode = shadow.getLastIntentSenderRequest().requestCode;
        shadow.callOnActivityResult(requestCode, Activity.RESULT_OK, store.purchaseScreenResult());
    }

    private String buy(String sku, String order) throws Exception {
        int mark = EngineCalls.mark();
        ShadowActivity.IntentSenderRequest before = shadowOf(activity).getLastIntentSenderRequest();
        pay(sku, order);
        returnFromPurchaseScreen(before);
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

        int mark = EngineCalls.mark();
        PluginHost.onGameThread(() -> IAPGooglePlay.googlePlayQuery(new String[]{"gem100", "gem200"}));
        String line = EngineCalls.await(mark, "Cocos2dxHelper.nativeGooglePlayQueryCallback(");
        assertTrue(line, line.startsWith("Cocos2dxHelper.nativeGooglePlayQueryCallback(true, [\"gem100\", \"gem200\"], "
                + "[\"GPA.0000-1\", \"\"], [\"token-gem100-1\", \"\"], [\"{\"signture\":\""));

        mark = EngineCalls.mark();
        pay("gem100", "order-2");
        String owned = EngineCalls.await(mark, RESULT);
        assertTrue(owned, owned.startsWith(RESULT + "1, \"item already owned error:IabResult: Unable to buy item"));

        mark = EngineCalls.mark();
        PluginHost.onGameThread(() -> IAPGooglePlay.googlePlayConsume(new String[]{"gem100"}, new String[]{"token-gem100-1"}));
        assertEquals("Cocos2dxHelper.nativeGooglePlayConsumeCallback(true, \"consume success!\")",
                EngineCalls.await(mark, "Cocos2dxHelper.nativeGooglePlayConsumeCallback("));

        mark = EngineCalls.mark();
        PluginHost.onGameThread(() -> IAPGooglePlay.googlePlayQuery(null));
        assertEquals("Cocos2dxHelper.nativeGooglePlayQueryCallback(true, [], [], [], [])",
                EngineCalls.await(mark, "Cocos2dxHelper.nativeGooglePlayQueryCallback("));
    }

    @Test
    public void skuDetailsComeFromTheStoreListing() throws Exception {
        PluginHost.installPlayStore(store);
        store.addListing("{\"productId\":\"gem100\",\"title\":\"100 gems\",\"price\":\"$0.99\","
                + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\",\"description\":\"A pile\"}");
        int mark = EngineCalls.mark();
        PluginHost.onGameThread(() -> IAPGooglePlay.GPGetSkuDetails(new String[]{"gem100", "gem999"}));
        assertEquals("Cocos2dxHelper.nativeGPGetSkuDetailsCallback(true, \"[{\"productId\":\"gem100\",\"title\":\"100 gems\","
                + "\"price\":\"$0.99\",\"price_currency_code\":\"USD\",\"description\":\"A pile\",\"price_amount_micros\":990000}]\", \"Success!\")",
                EngineCalls.await(mark, "Cocos2dxHelper.nativeGPGetSkuDetailsCallback("));
    }

    @Test
    public void advertisingIdOnlyWhenPlayServicesHaveOne() {
        int mark = EngineCalls.mark();
        PluginHost.onGameThread(IAPGooglePlay::getAdvertisingId);
        assertEquals("Cocos2dxHelper.nativeGetAdvertisingIdCallback(false, \"error:Google Play services not available\")",
                EngineCalls.await(mark, "Cocos2dxHelper.nativeGetAdvertisingIdCallback("));

        AdvertisingIdClient.setAdvertisingId("38400000-8cf0-11bd-b23e-10b96e40000d");
        mark = EngineCalls.mark();
        PluginHost.onGameThread(IAPGooglePlay::getAdvertisingId);
        assertEquals("Cocos2dxHelper.nativeGetAdvertisingIdCallback(true, \"38400000-8cf0-11bd-b23e-10b96e40000d\")",
                EngineCalls.await(mark, "Cocos2dxHelper.nativeGetAdvertisingIdCallback("));
    }

    @Test
    public void setupFailuresAnswerTheActionThatAskedForSetup() {
        int mark = EngineCalls.mark();
        pay("gem100", "order-1");
        assertEquals(RESULT + "1, \"Not Installed\")", EngineCalls.await(mark, RESULT));

        IAPGooglePlay.payHelper = null;
        store.setBillingResponse(3);
        PluginHost.installPlayStore(store);
        mark = EngineCalls.mark();
        pay("gem100", "order-1");
        assertEquals(RESULT + "1, \"v3 not support:errorCode:3;errorMsg:3:Billing Unavailable\")", EngineCalls.await(mark, RESULT));

        IAPGooglePlay.payHelper = null;
        PluginHost.installPlayStore(new Binder());
        mark = EngineCalls.mark();
        PluginHost.onGameThread(() -> IAPGooglePlay.googlePlayQuery(new String[]{"gem100"}));
        assertEquals("Cocos2dxHelper.nativeGooglePlayQueryCallback(false, [\"remote exception:android.os.RemoteException: "
                + "billing service gave no interface\"], [], [], [])", EngineCalls.await(mark, "Cocos2dxHelper.nativeGooglePlayQueryCallback("));
    }

    @Test
    public void noNetworkCancelAndForgedPayloadAreNotPaid() throws Exception {
        PluginHost.installPlayStore(store);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        int mark = EngineCalls.mark();
        pay("gem100", "order-1");
        assertEquals(RESULT + "1, \"Network unreachable!\")", EngineCalls.await(mark, RESULT));
        shadowOf(cm).setActiveNetworkInfo(network);

        assertEquals(RESULT + "2, \"Cancel\")", buy("gem100", "order-1"));

        store.setPurchase("order-someone-else", 0);
        assertEquals(RESULT + "1, \"query sku error:Error purchasing. Authenticity verification failed.\")",
                buy("gem100", "order-2"));
    }

    @Test
    public void consumeWithoutATokenFails() {
        PluginHost.installPlayStore(store);
        int mark = EngineCalls.mark();
        PluginHost.onGameThread(() -> IAPGooglePlay.googlePlayConsume(new String[]{"gem100"}, new String[]{""}));
        assertEquals("Cocos2dxHelper.nativeGooglePlayConsumeCallback(false, \"consume finish but error:errorCode:-1007;"
                + "errorMsg:PurchaseInfo is missing token for sku: gem100 (response: -1007:Missing token)\")",
                EngineCalls.await(mark, "Cocos2dxHelper.nativeGooglePlayConsumeCallback("));
    }
}
