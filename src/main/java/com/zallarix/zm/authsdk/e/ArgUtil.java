package com.zallarix.zm.authsdk.e;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the account fields that pass between the game and the ZM app: AES/CBC with the given
 * key and iv, carried as base64. A null value, or a key or iv that AES cannot use, gives "".
 */
public class ArgUtil {

    public static String encode(String value, String key, String iv) {
        if (value == null) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(value.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.log("ArgUtil encode fail, ex = %s", e.getMessage());
            return "";
        }
    }

    public static String decode(String value, String key, String iv) {
        if (value == null) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(value, Base64.NO_WRAP));
            return new String(out, "UTF-8");
        } catch (Exception e) {
            Logger.log("ArgUtil decode fail, ex = %s", e.getMessage());
            return "";
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
        return cipher;
    }
}
