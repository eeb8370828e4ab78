/*
 * Dialog button handler that confirms the pending JsResult in the same way as
 * DialogJsConfirmListener, and is used for a second button.
 */
package com.evtevel.extend;

import android.content.DialogInterface;
import android.webkit.JsResult;

class DialogJsConfirmListenerAlt implements DialogInterface.OnClickListener {

    final DYWebBrowserDialog.MyWebChromeClient client;
    final JsResult result;

    DialogJsConfirmListenerAlt(DYWebBrowserDialog.MyWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
