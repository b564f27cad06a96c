/*
 * Formats epoch-second strings either as an absolute date-time or as a relative age in Chinese
 * units.
 */
package com.evmeto.lib.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String formatDateTime(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        // The value is read as seconds and multiplied by 1000L in long arithmetic. Typical epoch
        // seconds times 1000 would overflow an int.
        int length = ParseUtils.parseCeilIntOrZero(paramString);
        return format.format(new Date(length * 1000L));
    }

    public static String formatRelativeTime(String serverTime) {
        try {
            if (TextUtils.isEmpty(serverTime)) {
                return "";
            }

            final long sysTime = System.currentTimeMillis();
            long dateTime = sysTime / 1000;
            long days;
            // Seconds elapsed since serverTime. A non-numeric string throws here, and the catch
            // returns "".
            long ld = dateTime - Long.valueOf(serverTime);
            // The largest unit that is non-zero wins. For example, ld = 7200 gives 0 days and then
            // "2小时前".
            if ((days = (ld / 3600l / 24l)) > 0) {
                return days + "天前";
            }
            if ((days = (ld / 3600l)) > 0) {
                return days + "小时前";
            }
            if ((days = (ld / 60l)) > 0) {
                return days + "分钟前";
            }
            // Only reached when ld is below 60. Any ld from -59 to 59 gives "刚刚"; a time further
            // in the future falls through to the "MM-dd HH:mm" date.
            if ((days = (ld / 60L)) == 0l) {
                return "刚刚";
            }
            return new SimpleDateFormat("MM-dd HH:mm").format(Long.valueOf(Long.valueOf(serverTime) * 1000));
        } catch (Exception e) {
            return "";
        }
    }
}
