package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK's SubTagsStatus: the answer to a tag subscription (only printed by the code).
 */
public class SubTagsStatus {
}
