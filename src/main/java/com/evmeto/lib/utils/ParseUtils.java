/*
 * Lenient number parsing and count formatting: each parser goes through Double or Float, rounds
 * where asked, and returns a default or zero instead of throwing on empty or non-numeric input.
 */
package com.evmeto.lib.utils;

import android.text.TextUtils;

/**
 * 字符串解析工具
 */
public class ParseUtils {

    /**
     * 解析字符串并向上取整为Int，字符串为非数字类型时，取默认Int值
     *
     * @param value      待解析的字符串
     * @param defaultInt 默认数值
     * @return Int
     */
    public static int parseCeilInt(String value, int defaultInt) {
        int result = defaultInt;

        try {
            if (!TextUtils.isEmpty(value)) {
                // Double.valueOf accepts forms such as "2.5" or "1e3" and ignores surrounding
                // whitespace; "2.1" ceils to 3 and "-2.1" to -2.
                Double d = Double.valueOf(value);
                d = Math.ceil(d);
                // The int conversion saturates: values past the int range become Integer.MAX_VALUE
                // or MIN_VALUE, and NaN becomes 0.
                result = d.intValue();
            }

            return result;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * 与parseCeilInt不同，此方法返回不大于value的最大整数值
     *
     * @param value      待解析的字符串
     * @param defaultInt 默认数值
     * @return Int
     */
    public static int parseFloorInt(String value, int defaultInt) {
        int result = defaultInt;

        try {
            if (!TextUtils.isEmpty(value)) {
                Double d = Double.valueOf(value);
                // Floors toward negative infinity, so -2.1 gives -3 and 2.9 gives 2.
                d = Math.floor(d);
                result = d.intValue();
            }

            return result;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * 解析字符串为数字
     *
     * @param value 待解析的字符串
     * @return 若没有解析出来，返回Int 0
     */
    public static int parseCeilIntOrZero(String value) {
        return parseCeilInt(value, 0);
    }

    /**
     * 解析字符串并向上取整为Long数，解析失败返回 0
     */
    public static long parseCeilLong(String value) {
        // Unlike the int versions, an empty string and a parse failure both give 0 rather than a
        // caller default.
        long result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                Double d = Double.valueOf(value);
                d = Math.ceil(d);
                result = d.longValue();

            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 将长数格式化为对应的字符串
     *
     * @param count 格式化为 3000、1.5万 或者 1.5亿 形式的字符串
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            // One decimal with half-up rounding in the default locale; e.g. 15000 gives 1.5万,
            // while 99999999 gives 10000.0万 because 9999.9999 rounds up.
            return String.format("%2.1f", count / 10000.0) + "万";
        } else {
            return String.format("%2.1f", count / 1E8) + "亿";
        }
    }

    /**
     * 解析字符串为浮点，解析失败返回 0.0f
     *
     * @param value 待解析的字符串
     */
    public static float parseFloat(String value) {
        float f = 0.0f;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Float.parseFloat also accepts type suffixes such as "1.5f".
                f = Float.parseFloat(value);
            } catch (Exception e) {
            }
        }
        return f;
    }

    /**
     * 将字符串解析为长数并格式化后返回
     */
    public static String formatCountString(String value) {
        // e.g. "12345.2" ceils to 12346 and formats as 1.2万.
        return formatCount(parseCeilLong(value));
    }

}
