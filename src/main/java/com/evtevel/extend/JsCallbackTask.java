/*
 * Runnable that parses the stored JSON text and calls the named JavaScript handler on the shared
 * FriendsWebViewClient.instance, passing new UnzipThread(this) as the response callback.
 */
package com.evtevel.extend;

import org.json.JSONException;
import org.json.JSONObject;

final class JsCallbackTask implements Runnable{
    final String handlerName;
    final String dataJson;

    JsCallbackTask(String handlerName, String dataJson) {
        this.handlerName = handlerName;
        this.dataJson = dataJson;
    }

    @Override
    public void run() {
        try {
            // When no client instance exists, the task does nothing.
            if (FriendsWebViewClient.instance != null) {
                FriendsWebViewClient.instance.invokeJsHandler(this.handlerName, new JSONObject(this.dataJson), new UnzipThread(this));
            }
        } catch (JSONException e) {
            // Malformed JSON only prints a trace, and the handler is not called.
            e.printStackTrace();
        }
    }
}
