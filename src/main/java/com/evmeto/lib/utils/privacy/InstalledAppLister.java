/*
 * Lists installed applications with their meta-data through PackageManager. It returns null for a
 * null context or when the lookup throws, and makes no PrivacyGuard check.
 */
package com.evmeto.lib.utils.privacy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.orhanobut.logger.f_2;

import java.util.List;

public class InstalledAppLister {

    public static List<ApplicationInfo> listInstalledApps(Context ctx) {
        if (ctx == null) {
            return null;
        }

        try {
            return ctx.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        } catch (Exception e) {
            // The stack trace is passed to f_2.b only when f_2.a() returns true.
            if (f_2.a()) {
                f_2.b("getInstalledApplications", Log.getStackTraceString(e));
            }
            return null;
        }
    }

}
