/*
 * Back click on the web screen: steps back through the WebView history while there is any, and
 * only closes the activity when none is left.
 */
package com.renletra.activity;

import android.view.View;

class WithInputToolWebBackClickListener implements View.OnClickListener {

    final WithInputToolWebActivity activity;

    WithInputToolWebBackClickListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.exitActivity();
        }
    }

}
