/*
 * Main-thread Runnable that hands one token to whatever FcmBridge.tokenListener holds when it
 * runs.
 */
package com.zallarix.pushservice.sdk.fcm;

final class TokenUpdateTask implements Runnable {

    final String token;

    TokenUpdateTask(String token) {
        this.token = token;
    }

    @Override
    public void run() {
        FcmBridge.tokenListener.onToken(token);
    }
}
