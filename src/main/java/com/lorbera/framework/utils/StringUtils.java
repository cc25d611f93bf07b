/*
 * Null-safe string emptiness checks. equalsNull also treats the text null in any case, such as
 * "NULL", as empty.
 */
package com.lorbera.framework.utils;

public class StringUtils {

    /**
     * null 或空串
     */
    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null、空串或文本 "null"
     */
    public static boolean equalsNull(String str) {
        return isStringEmpty(str) || "null".equalsIgnoreCase(str);
    }
}
