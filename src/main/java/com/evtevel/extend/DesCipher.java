/*
 * Encrypts strings with DES to uppercase hex and decrypts such hex back to text. Both methods
 * build a key from the password's bytes through a SecretKeyFactory and use the provider's default
 * mode and padding for "DES". Text from encryptDes is meant as input to decryptDes with the same
 * password.
 */
package com.evtevel.extend;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

    /**
     *
     * @param content 加密内容
     * @param password 密钥
     * @return encryptDes加密
     * @throws InvalidKeyException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String encryptDes(String content, String password)
            throws InvalidKeyException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = null;
        StringBuffer sb = new StringBuffer();
        // DESKeySpec uses the first 8 bytes of the password's default-charset encoding, and throws
        // InvalidKeyException when there are fewer than 8.
        DESKeySpec desKeySpec = new DESKeySpec(password.getBytes());
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        cipher.init(Cipher.ENCRYPT_MODE,keyFactory.generateSecret(desKeySpec));
        byte[] encryptedData = cipher.doFinal(content.getBytes());
        for(int i=0;i<encryptedData.length;i++){
            // Masking with 0xFF turns a signed byte into 0 to 255 before formatting, so -1 gives
            // "ff" and not a sign-extended value. A single digit is padded, so 10 gives "0a".
            String s = Integer.toHexString(encryptedData[i] & 0xFF);
            if(s.length() == 1){
                sb.append("0"+s);
            }else{
                sb.append(s);
            }

        }
        // Each ciphertext byte becomes two uppercase hex characters, so the bytes {10, -1} give
        // "0AFF".
        return sb.toString().toUpperCase();
    }

    /**
     *
     * @param hex 解密内容
     * @param password 密钥
     * @return decryptDes解密
     * @throws InvalidKeyException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String decryptDes(String hex, String password)

            throws InvalidKeyException, InvalidKeySpecException,

            BadPaddingException, IllegalBlockSizeException,

            NoSuchPaddingException {

        Cipher cipher = null;

        DESKeySpec desKeySpec = new DESKeySpec(password.getBytes());

        SecretKeyFactory keyFactory = null;

        try {

            keyFactory = SecretKeyFactory.getInstance("DES");

            cipher = Cipher.getInstance("DES");

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        }

        cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(desKeySpec));

        // Each hex pair is one byte, so "0AFF" fills a 2-byte array. parseInt with radix 16
        // accepts either letter case.
        byte[] bts = new byte[hex.length() / 2];

        for (int i = 0, j = 0, len = hex.length(); i < len; i += 2, j++) {

            bts[j] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);

        }

        // The plaintext bytes are turned back into text with the platform default charset, which
        // matches the getBytes call in encryptDes.
        return new String(cipher.doFinal(bts));

    }
}
