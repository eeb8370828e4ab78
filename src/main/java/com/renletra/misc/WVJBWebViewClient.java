package com.renletra.misc;

import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * WebViewClient with a JavaScript bridge. The page and the app send each other JSON messages
 * ({"handlerName", "data", "callbackId"}), and a message with a callbackId is answered by one
 * with that id as "responseId" and the answer as "responseData". The page side is the script put
 * into every page when it finishes loading (window.WebViewJavascriptBridge with init, send,
 * callHandler and registerHandler; a "WebViewJavascriptBridgeReady" event tells the page); it
 * reaches the app through the "WVJBInterface" object that registerHandlers adds. Every message of
 * the page without a handler name goes to the handler given to the constructor; one naming a
 * handler finds none and is dropped. The page numbers its callbacks 1, 2, ..., so the app can answer
 * one by its number. Messages of the app sent before the first page has loaded wait until then.
 */
public class WVJBWebViewClient extends WebViewClient {

    /**
     * Answers a message. The answer is null when the other side answered with no JSON object.
     */
    public interface WVJBResponseCallback {
        void callback(JSONObject data);
    }

    /**
     * Receives the data of a message (a JSONObject, JSONArray, String, number or boolean, or null)
     * and the callback that answers it.
     */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    static final String INTERFACE_NAME = "WVJBInterface";

    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},handlers={},uniqueId=1,defaultHandler=null;"
            + "function doSend(message,responseCallback){"
            + "if(responseCallback){var id=uniqueId++;callbacks[id]=responseCallback;message.callbackId=id;}"
            + INTERFACE_NAME + ".send(JSON.stringify(message));}"
            + "function handle(json){var message=JSON.parse(json);"
            + "if(message.responseId){var cb=callbacks[message.responseId];if(cb){delete callbacks[message.responseId];cb(message.responseData);}return;}"
            + "var reply=null;if(message.callbackId){var callbackId=message.callbackId;"
            + "reply=function(data){doSend({responseId:callbackId,responseData:data});};}"
            + "var handler=message.handlerName?handlers[message.handlerName]:defaultHandler;"
            + "if(handler){handler(message.data,reply);}}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(handler){defaultHandler=handler;},"
            + "send:function(data,responseCallback){doSend({data:data},responseCallback);},"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,responseCallback){doSend({handlerName:name,data:data},responseCallback);},"
            + "_handleMessageFromJava:handle};"
            + "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady');"
            + "event.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(event);"
            + "})();";

    protected final WebView webView;
    private final WVJBHandler messageHandler;

    /**
     * Handlers of the page's answers, by the callback id the app gave its message.
     */
    private final HashMap<String, WVJBHandler> replyHandlers = new HashMap<String, WVJBHandler>();

    /**
     * null once the first page has finished loading.
     */
    private ArrayList<JSONObject> startupQueue = new ArrayList<JSONObject>();
    private long uniqueId = 0;

    public WVJBWebViewClient(WebView webView, WVJBHandler handler) {
        this.webView = webView;
        this.messageHandler = handler;
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Lets the page's script send messages to this client.
     */
    public void registerHandlers() {
        webView.addJavascriptInterface(new BridgeInterface(this), INTERFACE_NAME);
    }

    /**
     * Sends data to the page's handler of that name; the page's answer goes to callback, if any.
     */
    public void invokeJsHandler(String handlerName, JSONObject data, WVJBResponseCallback callback) {
        callJsHandler(handlerName, data, callback == null ? null : new CallbackReply(callback));
    }

    /**
     * Like invokeJsHandler, but the page's answer is handed as it is to replyHandler.request, with
     * no callback.
     */
    protected void callJsHandler(String handlerName, JSONObject data, WVJBHandler replyHandler) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            if (data != null) {
                message.put("data", data);
            }
            if (replyHandler != null) {
                String callbackId;
                synchronized (replyHandlers) {
                    callbackId = "java_cb_" + (++uniqueId);
                    replyHandlers.put(callbackId, replyHandler);
                }
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Logger.error("WVJB", "message not built: " + e.getMessage());
            return;
        }
        queueMessage(message);
    }

    /**
     * Answers the page's message with that callback id.
     */
    protected void sendResponse(String responseId, JSONObject data) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", responseId);
            message.put("responseData", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            return;
        }
        queueMessage(message);
    }

    private synchronized void queueMessage(JSONObject message) {
        if (startupQueue != null) {
            startupQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        executeJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + JSONObject.quote(message.toString()) + ");");
    }

    /**
     * Runs on the web view's thread, whatever thread calls.
     */
    private void executeJavascript(String script) {
        webView.post(new ScriptTask(webView, script));
    }

    /**
     * A message of the page: an answer to one of the app's messages, or a message for the handler.
     * Called on the main thread.
     */
    final void handleMessageFromJs(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Logger.error("WVJB", "bad message from page: " + json);
            return;
        }
        if (message.has("responseId")) {
            WVJBHandler replyHandler;
            synchronized (replyHandlers) {
                replyHandler = replyHandlers.remove(message.optString("responseId"));
            }
            if (replyHandler != null) {
                Object data = message.opt("responseData");
                replyHandler.request(data == JSONObject.NULL ? null : data, null);
            }
            return;
        }
        if (message.has("handlerName")) {
            // The app registers no handler by name: such a message is dropped, unanswered.
            Logger.error("WVJB", "no handler " + message.optString("handlerName") + " for " + json);
            return;
        }
        if (messageHandler != null) {
            Object data = message.opt("data");
            String callbackId = message.has("callbackId") ? message.optString("callbackId") : null;
            messageHandler.request(data == JSONObject.NULL ? null : data, new PageReply(this, callbackId));
        }
    }

    /**
     * Puts the bridge script into the page, then sends what waited for the first page.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        runScript(view, BRIDGE_SCRIPT);
        ArrayList<JSONObject> queued;
        synchronized (this) {
            queued = startupQueue;
            startupQueue = null;
        }
        if (queued != null) {
            for (JSONObject message : queued) {
                dispatchMessage(message);
            }
        }
        super.onPageFinished(view, url);
    }

    static void runScript(WebView view, String script) {
        if (Build.VERSION.SDK_INT >= 19) {
            view.evaluateJavascript(script, null);
        } else {
            view.loadUrl("javascript:" + script);
        }
    }

    static final class ScriptTask implements Runnable {
        final WebView view;
        final String script;

        ScriptTask(WebView view, String script) {
            this.view = view;
            this.script = script;
        }

        @Override
        public void run() {
            runScript(view, script);
        }
    }

    /**
     * The object the page's script calls. Its calls arrive on the bridge thread and are handed to
     * the main thread.
     */
    static final class BridgeInterface {
        final WVJBWebViewClient client;

        BridgeInterface(WVJBWebViewClient client) {
            this.client = client;
        }

        @JavascriptInterface
        public void send(String json) {
            client.webView.post(new PageMessageTask(client, json));
        }
    }

    static final class PageMessageTask implements Runnable {
        final WVJBWebViewClient client;
        final String json;

        PageMessageTask(WVJBWebViewClient client, String json) {
            this.client = client;
            this.json = json;
        }

        @Override
        public void run() {
            client.handleMessageFromJs(json);
        }
    }

    /**
     * Answers a message of the page. A message sent without a callback id takes no answer.
     */
    static final class PageReply implements WVJBResponseCallback {
        final WVJBWebViewClient client;
        final String callbackId;

        PageReply(WVJBWebViewClient client, String callbackId) {
            this.client = client;
            this.callbackId = callbackId;
        }

        @Override
        public void callback(JSONObject data) {
            if (callbackId != null) {
                client.sendResponse(callbackId, data);
            }
        }
    }

    /**
     * Hands the page's answer to a WVJBResponseCallback.
     */
    static final class CallbackReply implements WVJBHandler {
        final WVJBResponseCallback callback;

        CallbackReply(WVJBResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void request(Object data, WVJBResponseCallback unused) {
            callback.callback(data instanceof JSONObject ? (JSONObject) data : null);
        }
    }
}
