package com.lorbera.framework.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    private static String key = "encrypt-key";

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
            KeyGenerator _generator = null;
            _generator = KeyGenerator.getInstance("AES");
            SecureRandom localSecureRandom = SecureRandom.getInstance("SHA1PRNG");
            localSecureRandom.setSeed(key.getBytes());
            _generator.init(128, localSecureRandom);
            byte[] _b = _generator.generateKey().getEncoded();
            SecretKeySpec _key = new SecretKeySpec(_b, "AES");  // 密钥对象
            Cipher cipher = Cipher.getInstance("AES");
            byte[] enCodeFormat = encryptstr.getBytes("utf-8"); // 要加密的字符
            cipher.init(Cipher.ENCRYPT_MODE, _key);
            byte[] results = cipher.doFinal(enCodeFormat);
            StringBuffer sb = new StringBuffer();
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
        return null;
    }

    /**
     * 解密
     *
     * @param decrypt
     * @return
     */
    public static String decrypt(String decrypt) {

        if (decrypt.length() < 1) {
            return null;
        }
        byte[] results = new byte[decrypt.length() / 2];
        for (int i = 0; i < decrypt.length() / 2; i++) {
            byte high = (byte) (Integer.parseInt(decrypt.substring(i * 2, i * 2 + 1), 16));
            byte low = (byte) (Integer.parseInt(decrypt.substring(i * 2 + 1, i * 2 + 2), 16));
            results[i] = (byte) (high * 16 + low);
        }
        // 解密
        try {
            KeyGenerator _generator = null;
            _generator = KeyGenerator.getInstance("AES");
            SecureRandom localSecureRandom = SecureRandom.getInstance("SHA1PRNG");
            localSecureRandom.setSeed(key.getBytes());
            _generator.init(128, localSecureRandom);
            byte[] _b = _generator.generateKey().getEncoded();
            SecretKeySpec _key = new SecretKeySpec(_b, "AES");  // 密钥对象
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, _key);
            byte[] result = cipher.doFinal(results);
            return new String(result);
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
