/*
 * Dialog button handler for the browser activity that confirms the pending JsResult, so the page's
 * JavaScript dialog ends as accepted.
 */
package com.evtevel.extend;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmDialogListener implements DialogInterface.OnClickListener {

    final DYWebBrowserActivity.MyWebChromeClient client;
    final JsResult result;

    JsConfirmDialogListener(DYWebBrowserActivity.MyWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
