/*
 * Null-tolerant emptiness check for any Collection, so callers need no separate null test.
 */
package com.lorbera.framework.utils;

import java.util.Collection;

public class ArrayUtil {

    /**
     * null 或没有元素都算空（Gson 解析时缺少的列表为 null）
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
