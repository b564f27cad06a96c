/*
 * Process-wide slot for the current user; while it is null, no upload starts and attachments are
 * skipped.
 */
package com.evmeto.lib.dylog;

public class LogUserHolder {
    private static LogUserInfo userInfo;

    public static void setUserInfo(LogUserInfo userInfo) {
        LogUserHolder.userInfo = userInfo;
    }

    public static LogUserInfo getUserInfo() {
        return userInfo;
    }
}
