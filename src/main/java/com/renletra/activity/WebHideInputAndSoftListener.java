/*
 * Bridge handler that hides the toolbar's keyboard and then calls the activity's initialize; the
 * message content is ignored.
 */
package com.renletra.activity;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

class WebHideInputAndSoftListener implements JSKit.JSKitListener {

    final WithInputToolWebActivity activity;

    WebHideInputAndSoftListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String content) {
        Logger.info("hideinputandsoftsweb2c->hideInputAndSoft");
        activity.toolBar.hideKeyboard();
        activity.initialize();
    }

}
