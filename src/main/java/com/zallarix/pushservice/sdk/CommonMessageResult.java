package com.zallarix.pushservice.sdk;

/**
 * Answer of the handler to a common message: when handled, no notification is shown.
 */
public class CommonMessageResult {
    public boolean handled;
}
