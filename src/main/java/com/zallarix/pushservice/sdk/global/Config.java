/*
 * Holds process-wide settings for the push SDK as static mutable fields: server base URLs for
 * production and test, request paths, MQTT broker addresses, connection timings and a retry
 * backoff counter. Nothing is synchronized, so every caller reads and overwrites one shared copy.
 * getMqttUrl picks the broker by priority, and nextRetryDelay with resetRetryDelay gives a
 * doubling backoff that settles at 960 seconds.
 */
package com.zallarix.pushservice.sdk.global;

import android.text.TextUtils;

public class Config {
    public static boolean testMode = false;
    public static String pushBaseUrl = "https://gateway.example:48089";
    public static String apsBaseUrl = "https://relay.example:48082";
    public static String aps4BaseUrl = "https://relay4.example:48082";
    public static String registerPath = "/api/register";
    public static String joinGroupPath = "/api/joinGroup";
    public static String quitGroupPath = "/api/quitGroup";
    public static String dnsQueryPath = "/dns?id=";
    public static boolean featureFlag = false;

    public static String testPushBaseUrl = "https://gateway.example:38082";
    public static String testApsBaseUrl = "https://relay.example:38084";
    public static String testAps4BaseUrl = "https://relay4.example:38084";

    public static String mqttUrl = "tcp://relay.example:2883";
    public static String testMqttUrl = "tcp://gateway.example:2883";
    public static String mqttUrlOverride = null;
    public static int connectionTimeout = 30; //Timeout for connection, in seconds
    public static int socketTimeout = 30;
    public static int requestTimeout = 30;
    public static int keepAliveInterval = 240; //Keep-alive ping interval, in seconds
    public static boolean cleanSession = false;
    public static int disconnectTimeout = 1; //in seconds

    /**
     * Backoff state shared by nextRetryDelay and resetRetryDelay; 15 is the starting value that
     * resetRetryDelay restores.
     */
    private static int retryDelay = 15; //in seconds

    // points every server at one place, e.g. a test's servers on this machine: baseUrl serves
    // register, groups and the mqtt lookup; mqtt is used when the lookup gives none
    public static void useServers(String baseUrl, String mqtt) {
        pushBaseUrl = apsBaseUrl = aps4BaseUrl = baseUrl;
        testPushBaseUrl = testApsBaseUrl = testAps4BaseUrl = baseUrl;
        mqttUrl = testMqttUrl = mqtt;
    }

    /**
     * After this call the three path fields hold full URLs built from prodURL, not bare paths.
     */
    public static void updateServerUrls(String prodURL, String testURL){
        apsBaseUrl = prodURL;
        testApsBaseUrl = testURL;
        registerPath = apsBaseUrl + "/api/register";
        joinGroupPath = apsBaseUrl + "/api/joinGroup";
        quitGroupPath = apsBaseUrl + "/api/quitGroup";
    }

    public static String getMqttUrl(){
        // An empty or null override falls through, so a failed lookup leaves the test or
        // production broker in use.
        if (!TextUtils.isEmpty(Config.mqttUrlOverride)){
            return Config.mqttUrlOverride;
        }else if(Config.testMode){
            return Config.testMqttUrl;
        }else{
            return Config.mqttUrl;
        }
    }

    /**
     * Returns the current delay and then doubles it, giving 15, 30, 60, 120, 240, 480, 960; after
     * 960 the field becomes 1920, so the next call clamps it back to 960, and every later call
     * returns 960.
     */
    public static int nextRetryDelay(){
        int result;
        if (Config.retryDelay > 960){
            Config.retryDelay = 960;
            result = retryDelay;
        }else{
            result = Config.retryDelay;
            Config.retryDelay *= 2;
        }
        return result;
    }

    public static void resetRetryDelay(){
        retryDelay = 15;
    }
}
