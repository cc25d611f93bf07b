/*
 * Formats a nullable price, giving "0" for null; the default pattern "#.##" keeps at most two
 * decimals and drops trailing zeros, so 12.50 gives "12.5".
 */
package com.lorbera.framework.utils;

import java.text.DecimalFormat;

public class PriceUtil {

    public static String format(Double price) {
        if (price == null) return "0";
        return format(new DecimalFormat("#.##"), price);
    }

    public static String format(DecimalFormat decimalFormat, Double price) {
        if (price == null) return "0";
        return decimalFormat.format(price);
    }
}
