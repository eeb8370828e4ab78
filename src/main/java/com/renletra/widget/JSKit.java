package com.renletra.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

/**
 * Object the page calls as window.<name>.onClick(text), one per name (e.g. "replyweb2c"). The
 * text is handed to the listener on the main thread.
 */
public class JSKit {

    public interface JSKitListener {
        void onMessage(String content);
    }

    final Activity activity;
    final JSKitListener m_clickCallBack;
    private final JSKitHandler handler;

    public JSKit(Activity activity, JSKitListener listener) {
        this.activity = activity;
        this.m_clickCallBack = listener;
        this.handler = new JSKitHandler(this, Looper.getMainLooper());
    }

    /**
     * Called by the page on the web view's bridge thread.
     */
    @JavascriptInterface
    public void onClick(String content) {
        Message msg = handler.obtainMessage();
        msg.obj = content;
        handler.sendMessage(msg);
    }
}
