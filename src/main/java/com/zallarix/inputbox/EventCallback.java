/*
 * Listener for open and close events and for messages at three levels of detail: plain, with
 * details, or with category and retry id.
 */
package com.zallarix.inputbox;

public interface EventCallback {

    public void onOpen();
    public void onClose();
    public void onMessage(String text, int priority, int severity);
    public void onMessageDetail(String text, String details, int priority, int severity);
    public void onMessageFull(String category, String text, int priority, int severity, int retryId);

}
