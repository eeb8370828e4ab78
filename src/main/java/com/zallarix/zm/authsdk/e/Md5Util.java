/*
 * Builds and compares byte checksums for messages. computeChecksum joins the content (when it is
 * non-empty), the numeric id and the package, keeps characters 1 to 8 of the result, and returns
 * the lowercase hex digest of those characters as bytes. checksumEquals compares two such arrays
 * byte by byte.
 */
package com.zallarix.zm.authsdk.e;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * 计算消息校验和
     */
    public static byte[] computeChecksum(String content, int thirdPartyId, String appPackage) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(content)) {
            sb.append(content);
        }

        sb.append(thirdPartyId);
        sb.append(appPackage);
        // Example: content "hello", id 3 and package "a.b" give "hello3a.b", and substring(1, 9)
        // keeps "ello3a.b". A joined string shorter than 9 characters makes substring throw
        // StringIndexOutOfBoundsException, and a null package is appended as "null".
        String original = sb.append("").toString();
        original = original.substring(1, 9);
        String hex = md5Hex(original.getBytes());
        return hex.getBytes();
    }

    /**
     * 计算摘要并返回十六进制字符串
     */
    public static final String md5Hex(byte[]  bytes) {
        char[] hexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        String result;
        try {
            // If getInstance throws NoSuchAlgorithmException the result is null, and
            // computeChecksum then throws NullPointerException on hex.getBytes.
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(bytes);
            byte[] md = digest.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;

            for(int i = 0; i < md.length; ++i) {
                byte byte0 = md[i];
                // The byte is sign-extended to int and masked to 4 bits, so byte -1 (0xFF) becomes
                // 'f' then 'f', and each digest byte gives two characters.
                str[k++] = hexChars[byte0 >>> 4 & 15];
                str[k++] = hexChars[byte0 & 15];
            }

            result = new String(str);
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            result = null;
        }

        return result;
    }

    public static boolean checksumEquals(byte[] checksum1, byte[] checksum2) {
        boolean res = false;
        // Returns false with a log when either array is null or empty, or when their lengths
        // differ; otherwise it returns false at the first byte that does not match.
        if (checksum1 != null && checksum1.length != 0 && checksum2 != null && checksum2.length != 0) {
            if (checksum1.length != checksum2.length) {
                Logger.log("SDK.Md5Util , checkSumConsistent ,checkSumConsistent fail , length is diffent");
            } else {
                res = true;

                for(int i = 0; i < checksum1.length; ++i) {
                    if (checksum1[i] != checksum2[i]) {
                        res = false;
                        break;
                    }
                }
            }
        } else {
            Logger.log("SDK.Md5Util , checkSumConsistent ,checkSumConsistent fail , invalid arguments");
        }

        return res;
    }
}
