/*
 * Stand-in for the app's static log facade shipped as com.orhanobut.logger.f_2 (an obfuscated build of a
 * logger library that can't be had). a(boolean) switches logging on or off, a() tells whether it is on;
 * the two-string forms write at debug (a), error (b), info (c) and warn (d) level to android.util.Log.
 * Only the members the app calls.
 */
package com.orhanobut.logger;

import android.util.Log;

public class f_2 {

    private static volatile boolean enabled = true;

    public static void a(boolean enable) {
        enabled = enable;
    }

    public static boolean a() {
        return enabled;
    }

    public static void a(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void b(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void c(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void a(Throwable e) {
        if (enabled) Log.e("Logger", Log.getStackTraceString(e));
    }
}
