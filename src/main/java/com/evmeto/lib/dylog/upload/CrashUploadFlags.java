/*
 * Holds two crash-log upload settings as strings, bound by fastjson to the JSON keys named in each
 * @JSONField annotation.
 */
package com.evmeto.lib.dylog.upload;

import com.alibaba.fastjson.annotation.JSONField;

public class CrashUploadFlags {

    /**
     * 自动上传的文件
     */
    @JSONField(name = "ALLOW_AUTO_UPLOAD_CRASH_LOG")
    public String autoUploadCrashLog;

    /**
     * 定制上传的文件
     */
    @JSONField(name = "FIXED_UPLOAD_CRASH_LOG")
    public String fixedUploadCrashLog;

}
