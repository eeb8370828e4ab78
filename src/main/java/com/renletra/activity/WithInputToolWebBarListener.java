/*
 * Forwards text sent from the input foot bar to the web activity's replyToWeb.
 */
package com.renletra.activity;

import com.renletra.widget.bar.InputFootBar;

class WithInputToolWebBarListener implements InputFootBar.OnSendListener {

    final WithInputToolWebActivity activity;

    WithInputToolWebBarListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(String content) {
        activity.replyToWeb(content);
    }

}
