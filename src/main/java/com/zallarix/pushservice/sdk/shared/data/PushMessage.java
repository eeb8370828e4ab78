package com.zallarix.pushservice.sdk.shared.data;

import java.io.Serializable;

/**
 * A message from the push server. The public field names are the msgpack map keys.
 */
public class PushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    // 1 push message, 2 control
    public int type;
    // with type 2: 3 asks for a new sync with the server
    public int action;
    public boolean isGroup;
    // group id when isGroup
    public String targetId;
    // the application the message is for
    public String packageName;
    // 1 common notification, others custom
    public int style;
    // Base64 AES IV of payload
    public String iv;
    public byte[] payload;
    public CommonContentMessage commonContentMessage;
}
