package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK's SubAliasStatus: the answer to an alias subscription (only printed by the code).
 */
public class SubAliasStatus {
}
