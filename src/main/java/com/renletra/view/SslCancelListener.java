/*
 * Dialog button handler for an SSL error. It calls cancel on the SslErrorHandler, so the WebView
 * stops loading the page that reported the error.
 */
package com.renletra.view;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
  final SslErrorHandler handler;
  final ForumView.MyWebViewClient client;

  SslCancelListener(ForumView.MyWebViewClient client, SslErrorHandler handler) {
    this.client = client;
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    handler.cancel();
  }
}
