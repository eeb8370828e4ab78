/*
 * JavaScript bridge handler that finishes every activity on AppManager's stack when the page sends
 * its close-all message. The message content is ignored.
 */
package com.renletra.activity;

import com.renletra.manager.AppManager;
import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

class WebCloseAllListener implements JSKit.JSKitListener {

    final WithInputToolWebActivity activity;

    WebCloseAllListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String content) {
        Logger.info("closeallweb2c->closeAllWebView");
        AppManager.getInstance(activity).getActivityStack().finishAll();
    }

}
