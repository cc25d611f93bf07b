/*
 * Encrypts a string's UTF-8 bytes with the framework's AES256Encryption and Base64-encodes the
 * result; any exception is printed and turns into null.
 */
package com.sx.rider.utils;

import com.lorbera.framework.net.encrypt.AES256Encryption;
import com.lorbera.framework.net.encrypt.Base64Util;

import java.nio.charset.StandardCharsets;

/**
 * 密码等字段的 AES 加密，交给框架的 AES256Encryption，结果为 Base64 文本。
 */
public class AesUtils {

    /**
     * @return Base64 密文；加密失败时为 null（请求中不带该字段）
     */
    public static String encrypt(String content) {
        try {
            // A null content throws inside the try, so it also yields null.
            return Base64Util.encode(AES256Encryption.encrypt(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
