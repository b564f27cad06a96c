package com.evmeto.httpservice.auth

import android.os.Build
import com.evmeto.httpservice.framework.net.BaseApi
import java.net.URLEncoder

/**
 * 设置http请求的user-agent
 */
object UserAgent {
    private fun getAppVersion(): String? {
        try {
            val pm = BaseApi.mContext.packageManager ?: return null
            val pi = pm.getPackageInfo(BaseApi.mContext.packageName, 0) ?: return null
            return pi.versionName
        } catch (e: Exception) {
            // Any exception yields an empty version, but a missing package manager or package info
            // yields null.
            return ""
        }
    }
    //获取设备型号
    private fun getDeviceModel(): String {
        return try {
            URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (e: Exception) {
            ""
        }
    }

    //获取android 操作系统版本
    private fun getOsVersion(): String {
        return try {
            URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
        } catch (e: Exception) {
            ""
        }
    }

    val userAgent: String
        get() {
            val model = getDeviceModel()
            val osVersion = getOsVersion()
            // A null version prints as the text "null". Model and OS are URL-encoded, so spaces
            // become plus signs. The string is rebuilt on every read.
            return "android_tvideo/" + getAppVersion() + " (android " + osVersion + "; ; " + model + ")"
        }
}
