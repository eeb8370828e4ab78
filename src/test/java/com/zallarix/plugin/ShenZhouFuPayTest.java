package com.zallarix.plugin;

import static com.zallarix.plugin.EngineSide.table;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import testing.EngineCalls;
import testing.GameHost;

/** ShenZhouFu card pay through the game's pay server. */
@RunWith(RobolectricTestRunner.class)
public class ShenZhouFuPayTest {
    static final String RESULT = "IAPWrapper.nativeOnPayResult(\"com/zallarix/plugin/IAPShenZhouFu\", ";

    IAPShenZhouFu plugin;
    HttpServer payServer;
    /** Card number to {password, balance}. */
    final Map<String, int[]> cards = new HashMap<>();

    static Map<String, String> form(String text) throws Exception {
        Map<String, String> values = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    @Before
    public void setUp() throws Exception {
        cards.put("1234567890", new int[]{9999, 50});
        // The pay server: "action=cardPay" charges the card named in data; "0,200" is paid,
        // "0,<code>" a card refused, "1,<code>" a request it does not understand.
        payServer = PluginHost.loopbackServer("/szf/pay", raw -> {
            try {
                Map<String, String> query = form(raw);
                Map<String, String> data = form(query.get("data"));
                int[] card = cards.get(data.get("cardNo"));
                int money = Integer.parseInt(data.get("money"));
                if (!"cardPay".equals(query.get("action"))) {
                    return "1,400";
                } else if (card == null || card[0] != Integer.parseInt(data.get("cardPwd"))) {
                    return "0,403";
                } else if (card[1] < money) {
                    return "0,402";
                }
                card[1] -= money;
                return "0,200";
            } catch (Exception e) {
                return "1,400";
            }
        });
        PluginHost.start();
        plugin = PluginHost.plugin("com/zallarix/plugin/IAPShenZhouFu");
        Hashtable<String, String> cp = table("encodeKey", "k3y");
        PluginHost.onGameThread(() -> plugin.configDeveloperInfo(cp));
    }

    @After
    public void tearDown() {
        payServer.stop(0);
        GameHost.release();
    }

    private String pay(String action, String data) {
        Hashtable<String, String> info = table("requestUrl", "http://127.0.0.1:" + payServer.getAddress().getPort() + "/szf/pay", "actionInfo", "action=" + action, "dataInfo", data);
        return PluginHost.call(RESULT, () -> plugin.payForProduct(info));
    }

    @Test
    public void cardPaymentIsChargedByThePayServer() {
        int mark = EngineCalls.mark();
        assertEquals(RESULT + "0, \"pay success!\")", pay("cardPay", "cardNo=1234567890&cardPwd=9999&money=30"));
        assertEquals(20, cards.get("1234567890")[1]);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeStrDesEncrypt(\"cardNo=1234567890&cardPwd=9999&money=30\", \"k3y\")");
    }

    @Test
    public void refusedCardsBadRequestsAndNoServer() {
        assertEquals(RESULT + "1, \"Shenzhoufu error code:403\")", pay("cardPay", "cardNo=1234567890&cardPwd=1111&money=30"));
        assertEquals(RESULT + "1, \"Shenzhoufu error code:402\")", pay("cardPay", "cardNo=1234567890&cardPwd=9999&money=80"));
        assertEquals(RESULT + "1, \"pay error code:1,400\")", pay("query", "cardNo=1234567890&cardPwd=9999&money=30"));
        payServer.stop(0);
        assertEquals(RESULT + "1, \"Network error\")", pay("cardPay", "cardNo=1234567890&cardPwd=9999&money=30"));
        assertEquals(50, cards.get("1234567890")[1]);
    }
}
