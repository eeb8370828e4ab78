package com.zallarix.zm.authsdk.config;

public class SdkConfig {
    /**
     * Version of this SDK, sent with every message and part of its checksum.
     */
    public static final int SDK_VERSION = 1;

    /**
     * Lowest API version of the ZM app that understands this SDK's requests.
     */
    public static final int MIN_API_VERSION = 1;

    /**
     * Package of the ZM app, which hosts the AuthReceiveActivity that requests are sent to.
     */
    public static final String ZM_PACKAGE_NAME = "com.norraVik.auth";
}
