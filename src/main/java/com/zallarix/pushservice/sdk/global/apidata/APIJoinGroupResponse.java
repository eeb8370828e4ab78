package com.zallarix.pushservice.sdk.global.apidata;

/**
 * Answer of the joinGroup call.
 */
public class APIJoinGroupResponse {
    public boolean success;
    public String error;
    public String id;
    // Base64 AES key of the group's messages
    public String encryptionKey;
}
