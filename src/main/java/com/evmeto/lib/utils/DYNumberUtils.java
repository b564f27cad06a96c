package com.evmeto.lib.utils;

/**
 * ParseUtils plus the hot-number text.
 */
public class DYNumberUtils extends ParseUtils {

    /**
     * "3000", "1.5万" or "1.5亿" for a count string.
     */
    public static String getHotNum(String value) {
        return formatCountString(value);
    }
}
