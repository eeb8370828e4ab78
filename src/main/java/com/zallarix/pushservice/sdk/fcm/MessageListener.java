/*
 * Receives custom push content strings from FcmBridge, on the main thread.
 */
package com.zallarix.pushservice.sdk.fcm;

public interface MessageListener {
    /**
     * 从推送信息来的
     */
    void onMessage(String message);
}
