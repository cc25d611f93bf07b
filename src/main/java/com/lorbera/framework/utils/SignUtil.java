/*
 * Computes a request signature from a parameter map and checks the signature carried in the map
 * against a freshly computed one.
 */
package com.lorbera.framework.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

public class SignUtil {

    /**
     * Keys are sorted ascending, and each is appended directly followed by its value. The "sign"
     * key, empty keys, and null or empty values are skipped. E.g. {b=2, a=1, sign=X, c=""} yields
     * "a1b2", which is passed to MD5Util.MD5 and upper-cased.
     */
    public static String getSign(Map<String, Object> parameter) {
        Object[] array = parameter.keySet().toArray();
        Arrays.sort(array);
        Object key;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            key = array[i];
            if (key.equals("sign") || StringUtils.isStringEmpty(key.toString()) || parameter.get(key) == null || TextUtils.isEmpty(parameter.get(key).toString())) {
                continue;
            } else {
                stringBuilder.append(key).append(parameter.get(key));
            }
        }
        return MD5Util.MD5(stringBuilder.toString()).toUpperCase();
    }

    /**
     * Returns false if the map or its "sign" entry is null or empty. Otherwise it compares the
     * stored value with getSign case-sensitively, so a lower-case stored signature never matches.
     */
    public static boolean verifySign(SortedMap<String, Object> parameter) {
        if (parameter == null || parameter.get("sign") == null || StringUtils.isStringEmpty(parameter.get("sign").toString())) {
            return false;
        }

        String sign = getSign(parameter);
        if (!StringUtils.isStringEmpty(sign) && parameter.get("sign").equals(sign)) {
            return true;
        } else {
            return false;
        }
    }

    public static void main(String[] args) {
        Map<String, Object> prams = new HashMap<>();
        prams.put("username", "13800000000");
        prams.put("password", "<password>");

        String sign = SignUtil.getSign(prams);
        System.out.println(sign);

    }
}
