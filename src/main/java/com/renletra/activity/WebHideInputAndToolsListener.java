/*
 * Bridge handler that hides the keyboard and then resets the toolbar mode, leaving the activity
 * open. The content is ignored.
 */
package com.renletra.activity;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

class WebHideInputAndToolsListener implements JSKit.JSKitListener {

    final WithInputToolWebActivity activity;

    WebHideInputAndToolsListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String content) {
        Logger.info("hideinputandtoolsweb2c->hideInputAndTools");
        activity.toolBar.hideKeyboard();
        activity.toolBar.resetMode();
    }

}
