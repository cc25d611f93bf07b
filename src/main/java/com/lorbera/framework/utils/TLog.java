/*
 * Process-wide switch on Log.i output, on by default until disableLog is called. Only the info
 * level goes through it.
 */
package com.lorbera.framework.utils;

import android.util.Log;

/**
 * 日志开关：线上版本关闭（见 FrameworkLibManager.init）
 */
public class TLog {
    private static boolean isLogEnable = true;

    public static void enableLog() {
        isLogEnable = true;
    }

    public static void disableLog() {
        isLogEnable = false;
    }

    public static void i(String tag, String msg) {
        if (isLogEnable) {
            Log.i(tag, msg);
        }
    }
}
