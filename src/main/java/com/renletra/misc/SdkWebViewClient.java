package com.renletra.misc;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Client of the pages of these screens. Messages of the page are dropped (NoOpBridgeHandler); the
 * app reaches the page of the client built last through the two static calls.
 */
public class SdkWebViewClient extends WVJBWebViewClient {

    private static SdkWebViewClient current = null;

    protected String logTag = "WebBrowser";

    public SdkWebViewClient(WebView webView) {
        super(webView, new NoOpBridgeHandler());
        registerHandlers();
        current = this;
    }

    /**
     * Calls the page's handler func with data; the page's answer goes to replyHandler.request.
     */
    public static void invokeJsFunction(String func, JSONObject data, WVJBHandler replyHandler) {
        if (current == null) {
            Logger.error("WebBrowser", "invokeJsFunction " + func + ": no page");
            return;
        }
        current.callJsHandler(func, data, replyHandler);
    }

    /**
     * Answers the page's message whose callback id is channelId.
     */
    public static void callbackToJs(Activity activity, int channelId, JSONObject data) {
        if (current == null) {
            Logger.error("WebBrowser", "callbackToJs " + channelId + ": no page");
            return;
        }
        current.sendResponse(String.valueOf(channelId), data);
    }
}
