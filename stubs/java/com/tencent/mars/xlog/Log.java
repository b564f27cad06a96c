/*
 * Stand-in for the mars xlog logger facade (com.tencent.mars.xlog.Log), whose native appender can't load
 * on the JVM. Once appenderOpen() is called, each line at or above the opened level is appended as plain
 * text to <logDir>/<prefix>_yyyyMMdd.xlog (one file per day); with the console open, or before any
 * appender is opened, lines also go to android.util.Log. Only the members DYLogManager calls.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every level method writes through write() directly; the Xlog handed to setLogImp() is stored and
 * never called, whereas the library's Log passes each call on to that implementation.
 */
public class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    private static Xlog logImp;
    private static File logDir;
    private static String prefix;
    private static int level = LEVEL_VERBOSE;
    private static boolean consoleOpen = true;
    private static Writer writer;
    private static String writerDay;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    /**
     * mode, cacheDir and cacheDays are ignored here, while the library picks a sync or async
     * appender from mode and keeps a cache in cacheDir.
     */
    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, int cacheDays) {
        Log.level = level;
        Log.logDir = new File(logDir);
        Log.logDir.mkdirs();
        prefix = namePrefix;
        closeWriter();
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    public static synchronized void appenderFlush(boolean sync) {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException ignored) {
                // the next write reopens the file
            }
        }
    }

    public static void d(String tag, String msg) {
        write(LEVEL_DEBUG, "D", tag, msg);
    }

    public static void i(String tag, String msg) {
        write(LEVEL_INFO, "I", tag, msg);
    }

    public static void w(String tag, String msg) {
        write(LEVEL_WARNING, "W", tag, msg);
    }

    public static void e(String tag, String msg) {
        write(LEVEL_ERROR, "E", tag, msg);
    }

    private static synchronized void write(int lineLevel, String mark, String tag, String msg) {
        if (consoleOpen || logDir == null) {
            android.util.Log.println(androidPriority(lineLevel), tag, String.valueOf(msg));
        }
        if (logDir == null || lineLevel < level) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (writer == null || !day.equals(writerDay)) {
                closeWriter();
                writer = new FileWriter(new File(logDir, prefix + "_" + day + ".xlog"), true);
                writerDay = day;
            }
            writer.write("[" + mark + "][" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                    + "][" + tag + "] " + msg + "\n");
        } catch (IOException e) {
            closeWriter();
        }
    }

    private static int androidPriority(int lineLevel) {
        switch (lineLevel) {
            case LEVEL_DEBUG:
                return android.util.Log.DEBUG;
            case LEVEL_WARNING:
                return android.util.Log.WARN;
            case LEVEL_ERROR:
                return android.util.Log.ERROR;
            default:
                return android.util.Log.INFO;
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // nothing left to save
            }
            writer = null;
        }
    }
}
