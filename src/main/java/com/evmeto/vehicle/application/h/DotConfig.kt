/*
 * Supplies the Dot SDK with its settings: the device clock, report and blacklist URLs, a
 * "v"-prefixed version, device and user ids, one shared OkHttpClient and a single interceptor
 * config.
 */
package com.evmeto.vehicle.application.h

import app.core.api.APIHelper
import app.device.DeviceIdProvider
import com.evmeto.lib.utils.AppVersionUtils
import com.evmeto.sdk.dot2.Dot
import com.evmeto.sdk.dot2.DotInit
import com.evmeto.sdk.dot2.interceptor.InterceptorConfig
import com.evmeto.vehicle.application.session.AccountManager
import okhttp3.OkHttpClient

class DotConfig: DotInit {
    override fun getCalibratedTime(): Long {
        return System.currentTimeMillis()
    }

    override fun getEncryptionDotUrl2(): String {
        return APIHelper.HOST_NEW_DOT
    }

    override fun getAppVersion(): String {
        // For example, a version name of 2.3.0 is reported as "v2.3.0".
        return "v${AppVersionUtils.getVersionName()}"
    }

    override fun getDeviceId(): String {
        // The provider may return null, and in that case an empty string is sent as the device id.
        return DeviceIdProvider.getDeviceId() ?: ""
    }

    override fun getUserId(): String {
        return AccountManager.getUid()
    }

    override fun getBlackListUrl(): String {
        return APIHelper.HOST_NEW_DOT
    }

    override fun getOkHttpClient(): OkHttpClient {
        return httpClient
    }

    override fun getDotInterceptorConfig(): MutableList<InterceptorConfig> {
        val config = InterceptorConfig(null, "_testid", APIHelper.HOST_DOTAB, true)
        return mutableListOf(config)
    }

    /**
     * Returns each Dot unchanged.
     */
    override fun wrapper(dot: Dot?): Dot? {
        return dot
    }

    /**
     * The SDK's log output is discarded.
     */
    override fun printLog(tag: String?, message: String?) {
    }

    companion object {
        /**
         * The client is built once in the companion object, so every DotConfig instance returns
         * the same client and shares its connection pool.
         */
        private val httpClient: OkHttpClient = OkHttpClient.Builder().build()
    }
}
