package com.evmeto.lib.utils.workmanager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evmeto.lib.utils.ActivityUtils;

/**
 * Debug switch and log of the task scheduler, and the activity a task is tied to.
 */
public class WorkManagerUtils {

    public static boolean debug = false;

    public static void log(String msg) {
        if (debug) {
            Log.d("WorkManager", msg);
        }
    }

    public static Activity findActivity(Context context) {
        return ActivityUtils.scanForActivity(context);
    }
}
