package com.zallarix.zm.authsdk.e;

/**
 * The cipher for the account fields that pass between the game and the ZM app. Its scheme and
 * keys are hidden by the project (the callers pass blank ones), so nothing is encoded or decoded
 * here: every value gives "".
 */
public class ArgUtil {

    public static String encode(String value, String key, String iv) {
        return "";
    }

    public static String decode(String value, String key, String iv) {
        return "";
    }
}
