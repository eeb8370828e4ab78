package com.zallarix.pushservice.sdk.shared.data;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A push group of this device. status: 1 join pending, 2 quit pending, 4 subscribed,
 * 5 to unsubscribe. Stored in prefs as a JSON array.
 */
public class GroupInfo {
    public String id;
    public int status;
    public String encryptionKey;

    public GroupInfo(String id, int status, String encryptionKey) {
        this.id = id;
        this.status = status;
        this.encryptionKey = encryptionKey;
    }

    // throws a RuntimeException (JsonSyntaxException) when the text is not a stored group list
    public static Map<String, GroupInfo> parse(String json) {
        Map<String, GroupInfo> groups = new LinkedHashMap<>();
        GroupInfo[] list = new Gson().fromJson(json, GroupInfo[].class);
        if (list != null) {
            for (GroupInfo groupInfo : list) {
                if (groupInfo != null && groupInfo.id != null) {
                    groups.put(groupInfo.id, groupInfo);
                }
            }
        }
        return groups;
    }

    public static String serialize(Map<String, GroupInfo> groups) {
        return new Gson().toJson(groups.values().toArray(new GroupInfo[0]));
    }
}
