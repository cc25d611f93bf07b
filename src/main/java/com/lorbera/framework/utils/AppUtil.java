/*
 * Holds a start-up hook that stops the finalizer watchdog through reflection, only when the
 * manufacturer is oppo in any letter case.
 */
package com.lorbera.framework.utils;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppUtil {

    /**
     * OPPO 部分机型 AssetManager.finalize() 超时崩溃（TimeoutException）：
     * 停掉系统的 FinalizerWatchdogDaemon，finalize 超时不再杀进程。
     */
    public static void fixOppoAssManagerTimeoutCrash() {
        if (!"oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        try {
            // Reads the watchdog's static INSTANCE and calls stop, which is declared on its
            // superclass. If any of these members is missing, the Throwable is printed and the app
            // carries on.
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instance = clazz.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Method stop = clazz.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(instance.get(null));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
