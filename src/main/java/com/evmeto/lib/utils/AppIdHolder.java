/*
 * Keeps one static app id for the whole process; getAppId returns a fixed built-in fallback id
 * while the stored value is null or empty.
 */
package com.evmeto.lib.utils;

import android.text.TextUtils;

public class AppIdHolder {

    private static String appId = "";

    public static void setAppId(String appId) {
        AppIdHolder.appId = appId;
    }

    public static String getAppId() {
        return TextUtils.isEmpty(AppIdHolder.appId) ? "10000000000000000000000000001511" : AppIdHolder.appId;
    }
}
