/*
 * Sets up Mars xlog as the app's file logger and decides when logs get uploaded. init checks the
 * config, falls back to DefaultLogSettings, and pushes the encryption key and server type into
 * DYLogEncryptionUtils. It then registers an activity lifecycle listener, keeps config, context
 * and settings in static fields that LogUploader reads back, and opens the xlog appender. The log
 * helpers forward straight to xlog's Log. Uploading starts from the listener: once enough
 * activities have resumed and the user holder allows it, the server config is fetched and
 * uploadLog runs.
 */
package com.evmeto.lib.dylog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.lib.dylog.encryption.DYLogEncryptionUtils;
import com.evmeto.lib.dylog.upload.LogUploader;
import com.evmeto.lib.utils.FileUtils;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import app.base.AppContextHolder;

public class DYLogManager {

    private static Context              appContext;
    /**
     * Counts activity resumes; it is compared against LogSettings.getLogLevel to hold back the
     * first upload.
     */
    private static int                  activityCount   = 0;
    private static DYLogConfig          config;
    /**
     * Set only after a config fetch has been started and never reset, so the listener starts at
     * most one successful fetch per process.
     */
    private static boolean              uploadStarted   = false;

    static {
        // Both native libraries load when the class is first used, before any xlog call in init;
        // c++_shared is loaded first because marsxlog links against it.
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");
    }

    /**
     * The LogSettings chosen in init; getCallback returns null until init has run.
     */
    private static LogSettings callback;

    public static DYLogConfig getConfig() {
        return config;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static LogSettings getCallback() {
        return callback;
    }

    public static void logInfo(String tag, String content) {
        Log.i(tag, content);
    }

    public static void logError(String tag, String content) {
        Log.e(tag, content);
    }

    public static void logDebug(String tag, String content) {
        Log.d(tag, content);
    }

    public static void logWarn(String tag, String content) {
        Log.w(tag, content);
    }

    public static void info(String tag, String content) {
        logInfo(tag, content);
    }

    /**
     * Pushes buffered xlog entries out to the log file; sync selects a blocking flush.
     */
    public static void flushLogs(boolean sync) {
        Log.appenderFlush(sync);
    }

    /**
     * The config must be non-null and have a non-empty did and app key, or DYLogException is
     * thrown before any state changes.
     */
    public static void init(Application application, DYLogConfig logConfig, final LogSettings logCallback) {
        if (logConfig == null) {
            throw new DYLogException("DYLogInitCallback can not null");
        }

        if (TextUtils.isEmpty(logConfig.getDid())) {
            throw new DYLogException("did must set by DYLogInitCallback");
        }

        if (TextUtils.isEmpty(logConfig.getAppKey())) {
            throw new DYLogException("AppKey can not null");
        }

        // Null settings re-enter init with DefaultLogSettings, so the checks above run twice and
        // everything below runs once with the default.
        if (logCallback == null) {
            init(application, logConfig, new DefaultLogSettings());
            return;
        }

        // An empty key keeps DYLogEncryptionUtils' current app id; only a non-empty key replaces
        // the id that SignInterceptor signs as aid.
        if (!TextUtils.isEmpty(logConfig.getEncryptionKey())) {
            DYLogEncryptionUtils.setAppId(logConfig.getEncryptionKey());
        }
        // Any value other than SERVERTYPE_RELEASE, null included, selects server code 1 for
        // signing.
        DYLogEncryptionUtils.setServerType(logConfig.getServerType());

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Upload begins on the first resume where the count has already reached the level
                // and a user who allows upload is set. With the default level 2, resumes see
                // counts 0, 1 and 2, so the third resume is the first that can start it. A later
                // resume can still start it if the user is set afterwards.
                if (activityCount >= logCallback.getLogLevel() && LogUserHolder.getUserInfo() != null
                        && LogUserHolder.getUserInfo().isAllowUpload()) {
                    if (!uploadStarted) {
                        try {
                            // Both outcomes of the config fetch lead to uploadLog; a failed
                            // request uploads with false.
                            LogUploader.getInstance().fetchConfig(
                                    new LogUploader.ConfigCallback() {
                                        @Override
                                        public void onResult(boolean isAllow) {
                                            LogUploader.getInstance()
                                                    .uploadLog(isAllow);
                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            LogUploader.getInstance().uploadLog(false);
                                        }
                                    });
                            // Reached only when fetchConfig did not throw, so an attempt that
                            // throws is retried on the next resume.
                            uploadStarted = true;
                        } catch (Exception e) {
                            // Ignored
                        }
                    }
                }
                activityCount++;
                // Past 1000 the count drops to level + 1, which keeps it above the threshold
                // without ever overflowing; with level 2 it restarts at 3.
                if (activityCount > 1000) {
                    activityCount = logCallback.getLogLevel() + 1;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // LogUploader and SignInterceptor read these back through the static getters.
        appContext = application;
        config = logConfig;
        callback = logCallback;

        // Log files go to the shared storage dir and the xlog cache to the app's private files
        // dir; both paths end in the package name.
        String filePath = FileUtils.getStorageDir().getAbsolutePath() + "/sampleapp/info/" + application.getPackageName();
        String CachePath = application.getFilesDir() + "/DYLog2/" + application.getPackageName();
        Log.setLogImp(new Xlog());
        // Debug builds open the appender at level 0 and echo to the console; other builds use
        // level 2 and write to files only. Both use the prefix DYLog and a cache-day argument of
        // 0.
        if (AppContextHolder.debug) {
            Log.appenderOpen(0, 0, CachePath, filePath, "DYLog", 0);
            Log.setConsoleLogOpen(true);
        } else {
            Log.appenderOpen(2, 0, CachePath, filePath, "DYLog", 0);
            Log.setConsoleLogOpen(false);
        }
        Log.setLogImp(new Xlog());
    }

}
