/*
 * Main-thread Runnable that hands one message to whatever FcmBridge.messageListener holds when it
 * runs.
 */
package com.zallarix.pushservice.sdk.fcm;

final class MessageDispatchTask implements Runnable {

    final String message;

    MessageDispatchTask(String Message) {
        this.message = Message;
    }

    @Override
    public void run() {
        FcmBridge.messageListener.onMessage(message);
    }
}
