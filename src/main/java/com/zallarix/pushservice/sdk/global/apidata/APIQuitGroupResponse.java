package com.zallarix.pushservice.sdk.global.apidata;

/**
 * Answer of the quitGroup call.
 */
public class APIQuitGroupResponse {
    public boolean success;
    public String error;
    public String id;
}
