/*
 * Reload click that loads initialUrl again, going back to the first page rather than refreshing
 * the current one.
 */
package com.renletra.activity;

import android.view.View;

class WithInputToolWebReloadClickListener implements View.OnClickListener {

    final WithInputToolWebActivity activity;

    WithInputToolWebReloadClickListener(WithInputToolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.loadUrl(activity.initialUrl);
    }

}
