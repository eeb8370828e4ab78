/*
 * Web view client that bridges JavaScript and native code. The constructor registers the handlers,
 * publishes itself as the static instance and starts a fresh table of JS response callbacks.
 * callbackToJS answers a stored callback by id and then removes it. Page loads are tracked across
 * three overrides: start resets the state, the first error before finishing is recorded, and
 * finish reports that error to native code only when its URL matches the finished URL.
 */
package com.evtevel.extend;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.webkit.WebView;

import com.renletra.misc.WVJBWebViewClient;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsWebViewClient extends WVJBWebViewClient {
	public static FriendsWebViewClient instance = null;
	/**
	 * Maps a callback id to a pending JS response callback; it is replaced whenever a new client
	 * is constructed.
	 */
	public static SparseArray<WVJBResponseCallback> callbacks = null;
	public static int nextCallbackId = 0;

    public FriendsWebViewClient(WebView webView) {
        super(webView, new LargeImageHandler());
        
        registerHandlers();
        
        instance = this;
        // Entries left from an earlier instance are dropped here.
        callbacks = new SparseArray<WVJBWebViewClient.WVJBResponseCallback>();
    }
	
    public static void sendToJs(String handleName, final String data) {
    	Cocos2dxActivity.runOnMainThread(new JsCallbackTask(handleName, data));
    }
    
	/**
	 * message must be JSON object text; if parsing fails, the stack trace is printed, the callback
	 * is not invoked and its entry is still deleted.
	 */
	public static void callbackToJS(int callbackId, String message) {
		if (callbacks != null) {
			WVJBResponseCallback callback = callbacks.get(callbackId);
			if (callback != null) {
				try {
					callback.callback(new JSONObject(message));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			callbacks.delete(callbackId);
		} else {
			Cocos2dxHelper.LogToEngine("Error：FriendsWebViewClient-->callbackToJS s_callbacks is null!");
		}
	}
	
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    boolean pageFinished = false;

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    	pageFinished = false;
    	pendingError = null;
    	
        super.onPageStarted(webView, url, favicon);
    }

    private class PageError {
        public String url = "";
        public int errorCode = 0;
        public String description = "";

        public PageError(final String url, final int errorCode, final String description) {
            this.url = url;
            this.errorCode = errorCode;
            this.description = description;
        }
    }
    PageError pendingError = null;

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        pageFinished = true;
        
        // Example: an error for "a.html" followed by a finish for "a.html" reports false with that
        // error code. An error for another URL reports success and stays pending until the next
        // page start clears it.
        if (pendingError != null && pendingError.url.equals(url)) {
            Cocos2dxHelper.nativeOnPageFinishedCallback(false, 
            		pendingError.errorCode, 
            		pendingError.description);
            
            pendingError = null;
        } else {
            Cocos2dxHelper.nativeOnPageFinishedCallback(true, 
            		0, 
            		"Success");
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // Only the first error of a load is kept, and errors that arrive after the page finished
        // are ignored.
        if (pendingError == null && !pageFinished) {
            pendingError = new PageError(failingUrl, errorCode, description);
        }
    }
}
