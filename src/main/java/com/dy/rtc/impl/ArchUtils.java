/*
 * Reports whether the runtime is 64-bit, working the answer out once and caching it for the rest
 * of the process. is64Bit returns the cached value without locking when there is one; otherwise it
 * takes a double-checked lock and calls detect64Bit.
 */
package com.dy.rtc.impl;

import android.os.Build;

import java.lang.reflect.Method;

public class ArchUtils {
    private static volatile Boolean cachedResult = null;
    private final static byte[] lock = new byte[0];

    /**
     * cachedResult is volatile, so the first unlocked read sees a value published by another
     * thread. The second check inside the lock stops two threads from both running detection.
     */
    public static boolean is64Bit() {
        if (cachedResult != null)
            return cachedResult;

        synchronized (lock) {
            if (cachedResult != null)
                return cachedResult;

            boolean ret = false;
            ret = detect64Bit();
            cachedResult = ret;

            return ret;
        }
    }

    // Asks dalvik.system.VMRuntime via reflection whether the runtime is 64-bit.
    private static boolean detect64Bit() {
        boolean ret = false;
        do {
            // Before Lollipop, and after any reflection failure, the result is false, and is64Bit
            // caches that false as well.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) break;
            try {
                Class cls = Class.forName("dalvik.system.VMRuntime");
                if (null == cls) break;
                Method getRuntime = cls.getDeclaredMethod("getRuntime");
                if (null == getRuntime) break;
                Object runtime = getRuntime.invoke(null);
                if (null == runtime) break;
                Method is64Bit = cls.getDeclaredMethod("is64Bit");
                if (null == is64Bit) break;
                Object valueObj = is64Bit.invoke(runtime);
                if (!(valueObj instanceof Boolean)) break;
                ret = (boolean) valueObj;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } while (false);

        return ret;
    }
}
