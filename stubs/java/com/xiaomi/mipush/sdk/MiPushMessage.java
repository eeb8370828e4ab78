package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Xiaomi MiPush SDK's MiPushMessage: a message's content and extras.
 */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String content;
    private final HashMap<String, String> extra = new HashMap<>();

    public MiPushMessage(String content, Map<String, String> extra) {
        this.content = content;
        if (extra != null) {
            this.extra.putAll(extra);
        }
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", extra=" + extra + "}";
    }
}
