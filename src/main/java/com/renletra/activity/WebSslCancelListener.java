/*
 * Negative button of an SSL error dialog; it cancels the page load through the SslErrorHandler
 * that came with the error.
 */
package com.renletra.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class WebSslCancelListener implements DialogInterface.OnClickListener {

    final WithInputToolWebActivity.MyWebViewClient client;
    final SslErrorHandler handler;

    WebSslCancelListener(WithInputToolWebActivity.MyWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The choice comes only from the handler passed in; the stored client is not read here.
        handler.cancel();
    }

}
