/*
 * Dialog button handler that confirms the pending JsResult, so the WebView treats the page's
 * JavaScript dialog as accepted.
 */
package com.evtevel.extend;

import android.content.DialogInterface;
import android.webkit.JsResult;

class DialogJsConfirmListener implements DialogInterface.OnClickListener {

    final DYWebBrowserDialog.MyWebChromeClient client;
    final JsResult result;

    DialogJsConfirmListener(DYWebBrowserDialog.MyWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
