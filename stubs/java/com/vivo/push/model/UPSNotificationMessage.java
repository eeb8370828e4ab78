package com.vivo.push.model;

/**
 * Stand-in for the Vivo push SDK's UPSNotificationMessage: a clicked notification's id and the
 * content it leads to.
 */
public class UPSNotificationMessage {
    private final long msgId;
    private final String skipContent;

    public UPSNotificationMessage(long msgId, String skipContent) {
        this.msgId = msgId;
        this.skipContent = skipContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getSkipContent() {
        return skipContent;
    }
}
