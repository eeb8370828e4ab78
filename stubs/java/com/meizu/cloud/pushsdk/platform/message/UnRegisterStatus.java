package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK's UnRegisterStatus: the answer to an unregister request (only printed by the code).
 */
public class UnRegisterStatus {
}
