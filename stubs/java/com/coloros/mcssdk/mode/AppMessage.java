package com.coloros.mcssdk.mode;

import java.io.Serializable;

/**
 * Stand-in for the OPPO push SDK's AppMessage: a notification message.
 */
public class AppMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String content;

    public AppMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
