package com.evmeto.httpservice.auth;

import android.content.Context;

/**
 * The device header of DeviceIdUtil under the name the session code uses.
 */
public class DeviceUtils {

    public static String getDVCode(Context context) {
        return DeviceIdUtil.buildDeviceHeader(context);
    }
}
