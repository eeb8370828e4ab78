/*
 * Dialog button handler for the browser activity that cancels the pending JsResult, so the page's
 * JavaScript dialog ends without confirmation.
 */
package com.evtevel.extend;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelDialogListener implements DialogInterface.OnClickListener {

    final DYWebBrowserActivity.MyWebChromeClient client;
    final JsResult result;

    JsCancelDialogListener(DYWebBrowserActivity.MyWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
    }
}
