/*
 * Reads the running app's version code, version name and package name from the PackageManager
 * through the shared application Context. Lookup failures are swallowed, and each method returns a
 * fallback value instead. Only the version name is cached; the other methods query the
 * PackageManager on every call.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class AppVersionUtils {

    private static String cachedVersionName = "";

    public static int getVersionCode(String packageName) {
        // Stays -999 when the package is not installed or the lookup throws, so callers can tell a
        // failed lookup from a real code.
        int versionCode = -999;
        try {
            Context context = AppContext.getContext();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = pInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static int getVersionCode() {
        return getVersionCode(AppContext.getContext().getPackageName());
    }

    public synchronized static String getVersionName() {
        // An empty cache means the name has not been read yet. If the lookup fails, the cache
        // stays empty and the next call tries again, so callers may get an empty string.
        if (TextUtils.isEmpty(cachedVersionName)) {
            String versionName;
            try {
                versionName = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0).versionName;
                cachedVersionName = versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cachedVersionName;
    }

    public static String getPackageName() {
        return getPackageName2();
    }

    /**
     * Returns the package name that the PackageManager reports for this app's own package, or an
     * empty string if the lookup throws.
     */
    public static String getPackageName2() {
        String packageName = "";
        try {
            PackageInfo pInfo = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0);
            packageName = pInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;


    }
}
