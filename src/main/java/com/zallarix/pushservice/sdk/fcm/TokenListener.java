package com.zallarix.pushservice.sdk.fcm;

public interface TokenListener {
    /**
     * get token from firebase
     */
    void onToken(String token);
}
