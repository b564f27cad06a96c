package com.evmeto.lib.utils;

/**
 * String helpers for server text.
 */
public class DYStrUtils {

    /**
     * null and the text "null" become "".
     */
    public static String clean(String value) {
        if (value == null || "null".equals(value)) {
            return "";
        }
        return value;
    }

    /**
     * Removes every repeat of target (a regular expression) from both ends of value.
     */
    public static String sideTrim(String value, String target) {
        if (value == null) {
            return "";
        }
        return value.replaceAll("^(" + target + ")+", "").replaceAll("(" + target + ")+$", "");
    }
}
