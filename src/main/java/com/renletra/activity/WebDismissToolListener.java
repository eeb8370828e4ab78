/*
 * Bridge handler for the page's dismiss-tool message; it calls the web activity's initialize and
 * ignores the content.
 */
package com.renletra.activity;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

class WebDismissToolListener implements JSKit.JSKitListener {

    final WithInputToolWebActivity activity;

    WebDismissToolListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String content) {
        Logger.info("dissmisstoolweb2c->dissinputInputTool");
        activity.initialize();
    }

}
