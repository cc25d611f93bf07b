/*
 * Turns strings into uppercase hex text by AES encryption with a key derived from the key field,
 * and turns that text back again. Both directions derive the same 16-byte key and use the
 * provider's default AES transformation, so the output can be read only by decrypt here or by code
 * repeating both choices. Caught crypto exceptions are printed and give null.
 */
package com.lorbera.framework.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    /**
     * Key material for both methods; changing it makes earlier encrypt outputs fail to decrypt or
     * decode wrongly.
     */
    private static String key = "encrypt-key";

    /**
     * Round-trip demo that prints the plaintext, the cipher hex and the decrypted text.
     */
    public static void main(String[] args) {

        System.out.println("加密前：" + "111111a");
        String result = encrypt("111111a");
        System.out.println("加密后：" + result);
        String decryResult = decrypt(result);
        System.out.println("解密后：" + decryResult);
    }

    /**
     * 加密
     *
     * @param encryptstr
     * @return
     */
    public static String encrypt(String encryptstr) {

        // 返回加密结果
        try {
            // 与 JDK 的 SHA1PRNG 以 key 为种子生成的 AES 密钥相同：SHA1(SHA1(key)) 的前 16 字节；
            // Android 的 SHA1PRNG 不按种子重现，每次得到的密钥都不同
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] keyBytes = Arrays.copyOf(sha1.digest(sha1.digest(key.getBytes())), 16);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");  // 密钥对象
            Cipher cipher = Cipher.getInstance("AES");
            // UTF-8 bytes, matching the UTF-8 decoding in decrypt.
            byte[] plainBytes = encryptstr.getBytes("utf-8"); // 要加密的字符
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] results = cipher.doFinal(plainBytes);
            StringBuffer sb = new StringBuffer();
            // Each byte becomes two uppercase hex digits: -5 masks to 251, giving "fb" and then
            // "FB", while 10 gives "a", padded to "0A".
            for (int i = 0; i < results.length; i++) {
                String h = Integer.toHexString(results[i] & 0xFF);
                if (h.length() == 1) {
                    h = '0' + h;
                }
                sb.append(h.toUpperCase());
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        // Reached only after a caught crypto exception; a null input throws NullPointerException
        // instead.
        return null;
    }

    /**
     * 解密
     *
     * @param hexStr
     * @return
     */
    public static String decrypt(String hexStr) {

        // An empty string gives null; a null one throws NullPointerException.
        if (hexStr.length() < 1) {
            return null;
        }
        // Pairs of hex digits become bytes. An odd trailing digit is dropped, and a non-hex
        // character throws NumberFormatException, which is not caught.
        byte[] results = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            byte high = (byte) (Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16));
            byte low = (byte) (Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16));
            // For example, "FB" gives 15*16+11 = 251, which the cast turns into -5, the same byte
            // encrypt wrote.
            results[i] = (byte) (high * 16 + low);
        }
        // 解密
        try {
            // 密钥同 encrypt
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] keyBytes = Arrays.copyOf(sha1.digest(sha1.digest(key.getBytes())), 16);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");  // 密钥对象
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // Data encrypted under a different key, or altered text, usually fails the padding
            // check here and ends in null.
            byte[] result = cipher.doFinal(results);
            return new String(result, StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

}
