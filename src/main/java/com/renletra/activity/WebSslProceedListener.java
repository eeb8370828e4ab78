/*
 * Positive button of an SSL error dialog; it tells the WebView, through the error's
 * SslErrorHandler, to keep loading the page.
 */
package com.renletra.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class WebSslProceedListener implements DialogInterface.OnClickListener {

    final WithInputToolWebActivity.MyWebViewClient client;
    final SslErrorHandler handler;

    WebSslProceedListener(WithInputToolWebActivity.MyWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Continues with the request that raised this error; the dialog button alone decides the
        // outcome.
        handler.proceed();
    }

}
