/*
 * Bridge handler that ignores each request and never invokes the response callback.
 */
package com.renletra.misc;

class NoOpBridgeHandler implements WVJBWebViewClient.WVJBHandler {

  @Override
  public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
    // NO OP
  }
}
