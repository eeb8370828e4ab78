package com.zallarix.androiddns;

/**
 * Settings of ZallarixDNSClient.
 */
public class ZallarixDNSOptions {
    // how long a looked-up address is reused
    public long cacheMillis = 10 * 60 * 1000L;
    // schemes whose URLs keep the host name, since their certificate check needs it
    public String[] keepHostSchemes = {"https", "ssl", "wss"};
}
