/*
 * Debounces clicks with one timestamp shared by all callers: a call inside the interval since the
 * last accepted click reports true and leaves the timestamp alone, otherwise it records now and
 * returns false.
 */
package com.evmeto.lib.utils;

/**
 * 防止重复点击的工具
 * 默认间隔400ms
 */

public class ClickThrottle {
    private static volatile long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A negative gap, after the clock moves back, counts as a new click; e.g. last 1000 ms and
        // now 1300 gives 300 < 400, so true.
        if (0 <= timeD && timeD < 400) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Shares lastClickTime with the 400 ms version, so calls with different intervals affect each
     * other's state.
     */
    public synchronized static boolean isFastClick(long during) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD < during) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
