package com.coloros.mcssdk.mode;

import java.io.Serializable;

/**
 * Stand-in for the OPPO push SDK's CommandMessage: a command and its answer.
 */
public class CommandMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int command;
    private final String content;

    public CommandMessage(int command, String content) {
        this.command = command;
        this.content = content;
    }

    @Override
    public String toString() {
        return "CommandMessage{command=" + command + ", content=" + content + "}";
    }
}
