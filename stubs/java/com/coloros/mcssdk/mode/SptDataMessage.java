package com.coloros.mcssdk.mode;

import java.io.Serializable;

/**
 * Stand-in for the OPPO push SDK's SptDataMessage: a pass-through data message.
 */
public class SptDataMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String content;

    public SptDataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
