/*
 * Bridge handler that closes only the hosting web activity through exitActivity; the message
 * content is ignored.
 */
package com.renletra.activity;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

class WebCloseCurrentListener implements JSKit.JSKitListener {

    final WithInputToolWebActivity activity;

    WebCloseCurrentListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String content) {
        Logger.info("closecurrentweb2c->closeCurrentWebView");
        activity.exitActivity();
    }

}
