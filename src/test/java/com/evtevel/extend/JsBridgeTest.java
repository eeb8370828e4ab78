package com.evtevel.extend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.webkit.*;

import com.renletra.*;
import com.sun.net.httpserver.*;
import com.zallarix.lib.showlargeimage.demo.*;
import com.zallarix.lib.showlargeimage.showimage.*;
import com.zallarix.thtw.gp.GameActivity;

import org.evtevel.lib.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

import java.util.*;

import testing.*;

/** The game's own web view: its page and the engine talking through FriendsWebViewClient. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    HttpServer server;
    GameActivity activity;

    @Before
    public void start() throws Exception {
        Device.reset();
        server = WebPages.serve("<html><head><title>Friends</title></head><body></body></html>");
        activity = GameHost.launch().get();
        GameHost.giveSurface(320, 470);
    }

    @After
    public void stop() {
        GameHost.release();
        server.stop(0);
        FriendsWebViewClient.callbacks = null;
        FriendsWebViewClient.instance = null;
    }

    WebView open(String path) {
        Cocos2dxHelper.openWebView(WebPages.url(server, path), 300, 400, 0, 0, 0xffffffff, true);
        WebView web = Views.find(activity.getOverlayLayout(), WebView.class);
        assertTrue(shadowOf(web).getWebViewClient() instanceof FriendsWebViewClient);
        return web;
    }

    @Test
    public void loadedPageIsReportedToTheEngine() {
        WebView web = open("/page.html");
        int mark = EngineCalls.mark();
        WebPages.load(web);
        assertEquals("Cocos2dxHelper.nativeOnPageFinishedCallback(true, 0, \"Success\")", EngineCalls.await(mark, "Cocos2dxHelper.nativeOnPageFinishedCallback("));
    }

    @Test
    public void pageThatFailsIsReportedToTheEngine() {
        WebView web = open("/missing.html");
        int mark = EngineCalls.mark();
        WebPages.load(web);
        assertEquals("Cocos2dxHelper.nativeOnPageFinishedCallback(false, -14, \"HTTP 404\")", EngineCalls.await(mark, "Cocos2dxHelper.nativeOnPageFinishedCallback("));
    }

    @Test
    public void pageMessageReachesTheEngineAndItsAnswerThePage() throws Exception {
        WebView web = open("/page.html");
        WebPages.load(web);
        int mark = EngineCalls.mark();
        WebPages.call(web, "WVJBInterface", "send", "{\"data\":{\"cmd\":\"score\"},\"callbackId\":1}");
        String line = EngineCalls.await(mark, "Cocos2dxHelper.nativeJsSendDataToPython(");
        assertTrue(line, line.endsWith(", 2, \"{\"cmd\":\"score\"}\")"));
        int id = Integer.parseInt(line.substring(line.indexOf('(') + 1, line.indexOf(',')));

        Cocos2dxHelper.callbackToJs(id, "{\"score\":12}");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject answer = WebPages.lastBridgeMessage(web);
        assertEquals("1", answer.getString("responseId"));
        assertEquals(12, answer.getJSONObject("responseData").getInt("score"));

        // a request naming another func waits for the engine's answer too
        mark = EngineCalls.mark();
        WebPages.call(web, "WVJBInterface", "send", "{\"data\":{\"func\":\"rank\"},\"callbackId\":2}");
        EngineCalls.await(mark, "Cocos2dxHelper.nativeJsSendDataToPython(");
        assertEquals("1", WebPages.lastBridgeMessage(web).getString("responseId"));
    }

    @Test
    public void engineCallsThePageHandlerAndGetsItsReply() throws Exception {
        WebView web = open("/page.html");
        WebPages.load(web);
        FriendsWebViewClient.sendToJs("onGift", "{\"gift\":3}");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject message = WebPages.lastBridgeMessage(web);
        assertEquals("onGift", message.getString("handlerName"));
        int mark = EngineCalls.mark();
        WebPages.call(web, "WVJBInterface", "send", new JSONObject().put("responseId", message.get("callbackId")).put("responseData", new JSONObject().put("thanks", 1)).toString());
        EngineCalls.await(mark, "Cocos2dxHelper.nativeSendToJsCallback(\"{\"thanks\":1}\")");
    }

    @Test
    public void messageForAnUnknownHandlerIsDropped() throws Exception {
        WebView web = open("/page.html");
        WebPages.load(web);
        String before = shadowOf(web).getLastEvaluatedJavascript();
        int mark = EngineCalls.mark();
        WebPages.call(web, "WVJBInterface", "send", "{\"handlerName\":\"nope\",\"data\":{\"a\":1},\"callbackId\":2}");
        assertTrue(EngineCalls.since(mark).isEmpty());
        assertEquals(before, shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void pageImagesOpenTheLargeImageBrowser() throws Exception {
        WebView web = open("/page.html");
        WebPages.load(web);
        WebPages.call(web, "WVJBInterface", "send", "{\"data\":{\"func\":\"\",\"data\":{\"now\":1,\"imgs\":[\"http://a/1.png\",\"http://a/2.gif\"]}},\"callbackId\":3}");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserLargeImageActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("3", WebPages.lastBridgeMessage(web).getString("responseId"));
        assertNull(FriendsWebViewClient.callbacks.get(FriendsWebViewClient.nextCallbackId));
    }
}
