package com.zallarix.plugin;

import static com.zallarix.plugin.EngineSide.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zallarix.thtw.gp.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import testing.EngineCalls;
import testing.GameHost;

/** WeChat Pay: order id from the game's order server, pay request to WeChat, its answer. */
@RunWith(RobolectricTestRunner.class)
public class WechatPayTest {
    static final String PAY = "IAPWrapper.nativeOnPayResult(\"com/zallarix/plugin/IAPWechat\", ";
    static final String ORDER = "IAPWrapper.nativeOnGetOrderIdResult(\"com/zallarix/plugin/IAPWechat\", ";

    IAPWechat plugin;
    HttpServer orderServer;
    final List<String> orders = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        WXAPIFactory.sentReqs.clear();
        WXAPIFactory.registeredAppIds.clear();
        WXAPIFactory.setWXAppSupportAPI(0x22000001);
        // The game's order server: a known product gets a new order id, anything else code 1.
        orderServer = PluginHost.loopbackServer("/wxpay/order", query -> {
            if (!"productId=gem100".equals(query)) {
                return "{\"code\":1,\"msg\":\"unknown product\"}";
            }
            orders.add("wx" + (1000 + orders.size()));
            return "{\"code\":0,\"msg\":\"" + orders.get(orders.size() - 1) + "\"}";
        });
        PluginHost.start();
        plugin = PluginHost.plugin("com/zallarix/plugin/IAPWechat");
        Hashtable<String, String> cp = table("appId", "wx0123456789", "partnerId", "1900000109");
        PluginHost.onGameThread(() -> plugin.configDeveloperInfo(cp));
    }

    @After
    public void tearDown() {
        orderServer.stop(0);
        WXAPIFactory.setWXAppSupportAPI(0);
        WXAPIFactory.setResp(null);
        GameHost.release();
    }

    private String orderUrl(String product) {
        return "http://127.0.0.1:" + orderServer.getAddress().getPort() + "/wxpay/order?productId=" + product;
    }

    private void pay() {
        Hashtable<String, String> info = table("prepayId", "wx201812171200", "sign", "C380BEC2BFD727A4B6845133519F3AD6", "nonceStr", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS", "timeStamp", "1545019200");
        PluginHost.onGameThread(() -> plugin.payForProduct(info));
    }

    private static BaseResp payAnswer(int errCode) {
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_PAY_BY_WX;
            }
        };
        resp.errCode = errCode;
        return resp;
    }

    private String orderId(String url) {
        return PluginHost.call(ORDER, () -> plugin.getOrderId(url));
    }

    @Test
    public void orderIdComesFromTheOrderServer() {
        assertEquals(ORDER + "true, \"wx1000\")", orderId(orderUrl("gem100")));
    }

    @Test
    public void payRequestGoesToWechatAndItsAnswerReachesTheEngine() {
        int mark = EngineCalls.mark();
        pay();
        ShadowLooper.idleMainLooper();
        assertEquals("[wx0123456789]", WXAPIFactory.registeredAppIds.toString());
        assertEquals(1, WXAPIFactory.sentReqs.size());
        PayReq req = (PayReq) WXAPIFactory.sentReqs.get(0);
        assertEquals("wx0123456789 1900000109 wx201812171200 Sign=WXPay C380BEC2BFD727A4B6845133519F3AD6",
                req.appId + " " + req.partnerId + " " + req.prepayId + " " + req.packageValue + " " + req.sign);

        WXAPIFactory.setResp(payAnswer(BaseResp.ErrCode.ERR_OK));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).create().get();
        assertEquals(PAY + "0, \"Success!\")", EngineCalls.await(mark, PAY));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void cancelUnknownProductNoServerAndNoWechat() {
        int mark = EngineCalls.mark();
        pay();
        WXAPIFactory.setResp(payAnswer(BaseResp.ErrCode.ERR_USER_CANCEL));
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).create();
        assertEquals(PAY + "2, \"Cancel!\")", EngineCalls.await(mark, PAY));

        assertEquals(ORDER + "false, \"get orderID error! errorCode:1\")", orderId(orderUrl("gem999")));
        String url = orderUrl("gem100");
        orderServer.stop(0);
        assertEquals(ORDER + "false, \"GetOrderID:Network error\")", orderId(url));

        WXAPIFactory.setWXAppSupportAPI(0);
        mark = EngineCalls.mark();
        pay();
        assertEquals(PAY + "1, \"Not SupportAPI!\")", EngineCalls.await(mark, PAY));
    }
}
