package com.evmeto.lib.utils;

/**
 * TimeUtils under the name the history lists use.
 */
public class DYDateUtils extends TimeUtils {

    /**
     * How long ago an epoch-seconds time was: "刚刚", "2分钟前", "2小时前", "1天前".
     */
    public static String getTimeInterval(String serverTime) {
        return formatRelativeTime(serverTime);
    }
}
