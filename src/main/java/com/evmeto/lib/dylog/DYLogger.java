/*
 * Null-safe front to DYLogManager: null content is dropped instead of logged, and createEntry
 * starts a chained LogParams that holds one key.
 */
package com.evmeto.lib.dylog;

public class DYLogger {
    public static LogParams createEntry(String key, Object object) {
        LogParams dyLogBean = new LogParams();
        return dyLogBean.put(key, object);
    }

    public static void logInfo(String tag, String content) {
        if (content != null) {
            DYLogManager.logInfo(tag, content);
        }
    }

    public static void logError(String tag, String content) {
        if (content != null) {
            DYLogManager.logError(tag, content);
        }
    }

}
