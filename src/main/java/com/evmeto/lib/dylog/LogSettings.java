package com.evmeto.lib.dylog;

import com.evmeto.lib.dylog.upload.CrashUploadFlags;

/**
 * Host hooks for upload. applyUploadConfig runs before the auto-upload decision is made.
 */
public interface LogSettings {
    /**
     * 初始化参数
     *
     * @param flags 服务端下发的配置
     */
    void applyUploadConfig(CrashUploadFlags flags);

    /**
     * 上传日志时作为 devIp 上报
     */
    String getTag();

    /**
     * Activity 恢复多少次后才会上传日志
     *
     * @return 次数
     */
    int getLogLevel();
}
