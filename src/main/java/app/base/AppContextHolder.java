package app.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Application context and build flags that every module reads. TVApplication fills it once, first
 * thing at start, so the fields are set before any other code runs.
 */
public class AppContextHolder {

    public static Context context;

    public static Context appContext;

    public static boolean debug;

    public static boolean isDebug;

    /**
     * Player threads keep fixed names when set.
     */
    public static boolean fixedThreadNameEnabled;

    public static void init(Application app) {
        context = app;
        appContext = app;
        // A debuggable build is a debug build
        debug = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        isDebug = debug;
    }
}
