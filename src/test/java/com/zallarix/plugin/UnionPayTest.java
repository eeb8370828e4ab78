package com.zallarix.plugin;

import static com.zallarix.plugin.EngineSide.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unionpay.UPPayAssistEx;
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

@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {
    static final String RESULT = "IAPWrapper.nativeOnPayResult(\"com/zallarix/plugin/IAPUnionPay\", ";

    GameActivity activity;

    @Before
    public void setUp() {
        UPPayAssistEx.setPluginInstalled(true);
        activity = PluginHost.start();
        IAPUnionPay plugin = PluginHost.plugin("com/zallarix/plugin/IAPUnionPay");
        Hashtable<String, String> cp = table("payMode", "01");
        Hashtable<String, String> order = table("tn", "201812170001");
        PluginHost.onGameThread(() -> {
            plugin.configDeveloperInfo(cp);
            plugin.payForProduct(order);
        });
    }

    @After
    public void tearDown() {
        UPPayAssistEx.setPluginInstalled(false);
        GameHost.release();
    }

    /** The UnionPay plugin's pay screen, started by the order; its answer goes back with pay_result. */
    private void payScreenAnswers(String payResult) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult screen;
        while ((screen = shadow.getNextStartedActivityForResult()) == null) {
            assertTrue("no UnionPay screen", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("201812170001", screen.intent.getStringExtra("tn"));
        assertEquals("01", screen.intent.getStringExtra("mode"));
        shadow.receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", payResult));
    }

    @Test
    public void paidOrderReachesTheEngine() throws Exception {
        int mark = EngineCalls.mark();
        payScreenAnswers("success");
        assertEquals(RESULT + "0, \"pay success!\")", EngineCalls.await(mark, RESULT));
    }

    @Test
    public void otherResultsAndUnknownAnswers() throws Exception {
        int mark = EngineCalls.mark();
        shadowOf(activity).callOnActivityResult(4242, Activity.RESULT_OK, new Intent());
        shadowOf(activity).callOnActivityResult(4243, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        payScreenAnswers("refunded");
        assertEquals(RESULT + "1, \"unknown error!\")", EngineCalls.await(mark, RESULT));
        for (String line : EngineCalls.since(mark)) {
            assertFalse(line, line.startsWith(RESULT + "0"));
        }
    }
}
