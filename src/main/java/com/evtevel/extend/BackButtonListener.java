/*
 * Click listener that sends the browser activity back a step through its goBack method.
 */
package com.evtevel.extend;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final DYWebBrowserActivity activity;

    BackButtonListener(DYWebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.goBack();
    }
}
