/*
 * Stand-in for the Facebook SDK's internal Utility (facebook-android-sdk 4.x): only md5hash.
 */
package com.facebook.internal;

import java.security.MessageDigest;

public final class Utility {
    private Utility() {
    }

    /** Lower-case hex MD5 of the UTF-8 bytes; null when the digest is unavailable. */
    public static String md5hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toHexString((b >> 4) & 0xf)).append(Integer.toHexString(b & 0xf));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
