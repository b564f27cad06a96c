/*
 * Adds a Context form of getActivity; null when no Activity wraps it.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;

public class ContextUtils extends ActivityUtils {

    public static Activity getActivity(Context context) {
        return scanForActivity(context);
    }
}
