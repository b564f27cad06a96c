/*
 * Converts dp to pixels using the app's display density, rounded to the nearest integer.
 */
package com.evmeto.lib.utils;

public class DensityUtils {
    public static int dipToPx(float dipValue) {
        final float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
