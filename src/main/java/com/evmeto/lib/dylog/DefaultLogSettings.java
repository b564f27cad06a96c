/*
 * Fallback LogSettings used by init: it ignores server flags, reports an empty devIp tag and lets
 * upload start on the third activity resume.
 */
package com.evmeto.lib.dylog;

import com.evmeto.lib.dylog.upload.CrashUploadFlags;

public class DefaultLogSettings implements LogSettings {
    @Override
    public void applyUploadConfig(CrashUploadFlags flags) {
        //默认的日志类，不做任何实现
    }

    /**
     * Activity 恢复多少次后才会上传日志，这里是2次
     *
     * @return 次数
     */
    public int getLogLevel() {
        return 2;
    }

    @Override
    public String getTag() {
        return "";
    }
}
