/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes, rethrowing any failure unchecked.
 */
package com.lorbera.framework.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * 字符串（UTF-8）的 MD5，32 位小写十六进制
     */
    public static String MD5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0-255 so each byte gives exactly two digits.
                // Byte -1 becomes 255 and is printed as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
