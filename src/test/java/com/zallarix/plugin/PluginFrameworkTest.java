package com.zallarix.plugin;

import static com.zallarix.plugin.EngineSide.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.PlayStoreBillingService;
import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;

import testing.EngineCalls;
import testing.GameHost;

@RunWith(RobolectricTestRunner.class)
public class PluginFrameworkTest {

    @After
    public void tearDown() {
        GameHost.release();
    }

    @Test
    public void engineCreatesPluginsByClassNameAndReadsTheirType() {
        PluginHost.start();
        Object iap = PluginHost.plugin("com/zallarix/plugin/IAPWechat");
        Object share = PluginHost.plugin("com/zallarix/plugin/ShareAdmob");
        Object analytics = PluginHost.plugin("com.zallarix.plugin.AnalyticsFirebase");
        assertTrue(iap instanceof IAPWechat);
        assertEquals(3, PluginWrapper.getPluginType(iap));
        assertEquals(4, PluginWrapper.getPluginType(share));
        assertEquals(2, PluginWrapper.getPluginType(analytics));

        assertNull(PluginHost.plugin("com/zallarix/plugin/IAPNowhere"));
        assertEquals(-1, PluginWrapper.getPluginType(new Object()));
        PluginWrapper.setActivity(null);
        assertNull(PluginHost.plugin("com/zallarix/plugin/IAPWechat"));
    }

    @Test
    public void destroyingTheGameReleasesBilling() {
        IAPGooglePlay.payHelper = null;
        IAPGooglePlay.isInitilized = false;
        GameActivity activity = PluginHost.start();
        PlayStoreBillingService store = new PlayStoreBillingService(activity);
        PluginHost.installPlayStore(store);
        IAPGooglePlay plugin = PluginHost.plugin("com/zallarix/plugin/IAPGooglePlay");
        Hashtable<String, String> cp = table("encodeKey", store.publicKey());
        int mark = EngineCalls.mark();
        PluginHost.onGameThread(() -> {
            plugin.configDeveloperInfo(cp);
            IAPGooglePlay.googlePlayQuery(null);
        });
        EngineCalls.await(mark, "Cocos2dxHelper.nativeGooglePlayQueryCallback(true");
        assertNotNull(IAPGooglePlay.payHelper);

        PluginHost.destroy();
        assertNull(IAPGooglePlay.payHelper);
        assertFalse(IAPGooglePlay.isInitilized);
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
    }
}
