/*
 * Background thread that performs one HttpRequester.request call with its host, path, params and
 * timeout, and reports the result to the callback on this same thread.
 */
package com.evtevel.extend;

final class RequestThread extends Thread {
    final String host;
    final String path;
    final String params;
    final int timeout;
    final RequestCallback requestCallback;

    RequestThread(String host, String path, String params, int timeout, RequestCallback requestCallback) {
        this.host = host;
        this.path = path;
        this.params = params;
        this.timeout = timeout;
        this.requestCallback = requestCallback;
    }

    @Override
    public void run() {
        try {
            String data = HttpRequester.request(this.host, this.path, this.params, this.timeout);
            // onSuccess runs inside the try, so an exception it throws is also passed to onError.
            this.requestCallback.onSuccess(data);
        } catch (Exception e) {
            this.requestCallback.onError(e);
        }
    }
}
