package com.zallarix.pushservice.sdk.global.apidata;

import com.zallarix.pushservice.sdk.shared.data.GroupInfo;

/**
 * Answer of the register call: {deviceId, encryptionKey, groups:[{id, encryptionKey}]}.
 */
public class APIRegisterResponse {
    public String deviceId;
    // Base64 AES key of the personal messages
    public String encryptionKey;
    public GroupInfo[] groups;
}
