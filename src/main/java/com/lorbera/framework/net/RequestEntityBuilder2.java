/*
 * Merges a static map of common parameters, shared by every caller, with per-call parameters into
 * a new map of string values. Common entries set through the static add, remove and clear methods
 * are included in every later build.
 */
package com.lorbera.framework.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求实体构筑器
 */
public class RequestEntityBuilder2 {

    // ==========================================================
    // 公共参数
    // ==========================================================

    private static Map<String, Object> commonParams = new HashMap<>();

    public static void addCommonParams(String key, Object value) {
        commonParams.put(key, value);
    }

    public static void removeCommonParams(String key) {
        commonParams.remove(key);
    }

    public static void clearCommonParams() {
        commonParams.clear();
    }

    // ==========================================================
    // 构筑请求实体
    // ==========================================================

    public static Map<String, Object> build(Map<String, Object> param) {
        Map<String, Object> temp = new HashMap<>();



        for (String key : commonParams.keySet()) {
            // Values are stored as their toString() text. A per-call entry with the same key
            // overwrites the common one because it is put afterwards, for example common page=1
            // with param page=2 gives page="2".
            temp.put(key, commonParams.get(key).toString());
        }

        if (param != null) {
            for (String key : param.keySet()) {
                if (param.get(key) != null) {
                    temp.put(key,param.get(key).toString());
                }
            }
        }



        return temp;
    }
}
