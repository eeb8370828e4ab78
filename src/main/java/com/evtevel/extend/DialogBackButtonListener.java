/*
 * Click listener that sends the browser dialog back a step through its goBack method.
 */
package com.evtevel.extend;

import android.view.View;

class DialogBackButtonListener implements View.OnClickListener {
    final DYWebBrowserDialog dialog;

    DialogBackButtonListener(DYWebBrowserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.goBack();
    }
}
