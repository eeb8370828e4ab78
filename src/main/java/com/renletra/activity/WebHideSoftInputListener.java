/*
 * Bridge handler that only hides the toolbar's keyboard and leaves the toolbar mode as it is; the
 * content is ignored.
 */
package com.renletra.activity;

import com.renletra.misc.Logger;
import com.renletra.widget.JSKit;

class WebHideSoftInputListener implements JSKit.JSKitListener {

    final WithInputToolWebActivity activity;

    WebHideSoftInputListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String content) {
        Logger.info("hidesoftinputweb2c->hideSoftInput");
        activity.toolBar.hideKeyboard();
    }

}
