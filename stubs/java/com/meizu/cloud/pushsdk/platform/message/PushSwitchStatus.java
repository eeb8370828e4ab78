package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK's PushSwitchStatus: the answer to a push on/off request.
 */
public class PushSwitchStatus {
    private final String message;

    public PushSwitchStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
