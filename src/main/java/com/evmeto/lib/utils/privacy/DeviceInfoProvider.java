/*
 * Returns device model, manufacturer, brand and OS release from android.os.Build behind the
 * PrivacyGuard gate. Every getter checks isAuthorized on each call and returns "" while it is
 * false. Once authorized, a getter reads Build on first use and keeps the value in a static field,
 * reading Build again only while that field is empty.
 */
package com.evmeto.lib.utils.privacy;

import android.os.Build;
import android.text.TextUtils;

public class DeviceInfoProvider {

    private static String model;
    private static String manufacturer;
    private static String brand;
    private static String osVersion;

    /**
     * Build.MODEL is cached in the field brand, which only this method writes; getBrand in turn
     * uses the field model.
     */
    public static String getModel() {
        if (!PrivacyGuard.getInstance().isAuthorized()) {
            return "";
        }
        if (TextUtils.isEmpty(brand)) {
            brand = Build.MODEL;
        }
        return brand;
    }

    public static String getManufacturer() {
        if (!PrivacyGuard.getInstance().isAuthorized()) {
            return "";
        }
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
        }
        return manufacturer;
    }

    public static String getBrand() {
        if (!PrivacyGuard.getInstance().isAuthorized()) {
            return "";
        }
        if (TextUtils.isEmpty(model)) {
            model = Build.BRAND;
        }
        return model;
    }

    public static String getOsVersion() {
        if (!PrivacyGuard.getInstance().isAuthorized()) {
            return "";
        }
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

}
