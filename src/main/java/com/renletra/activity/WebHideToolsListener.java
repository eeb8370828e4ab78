/*
 * Bridge handler that resets the toolbar mode without touching the keyboard; the message content
 * is ignored.
 */
package com.renletra.activity;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

class WebHideToolsListener implements JSKit.JSKitListener {

    final WithInputToolWebActivity activity;

    WebHideToolsListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String content) {
        Logger.info("hidefunctionviewweb2c->hideTools");
        activity.toolBar.resetMode();
    }

}
