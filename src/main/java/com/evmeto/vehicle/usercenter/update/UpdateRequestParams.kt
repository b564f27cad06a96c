/*
 * Builds the common form fields for the update check, describing the app build, the session token,
 * the device and the network type. getCommonParams first collects the values into a map that
 * allows null values. It then passes that map through removeNullValues, so the result fits the
 * non-null Map<String, String> that UpdateApi.checkUpdate accepts.
 */
package com.evmeto.vehicle.usercenter.update

import android.content.Context

import com.evmeto.lib.utils.DYAppUtils
import com.evmeto.lib.utils.DYDeviceUtils
import com.evmeto.lib.utils.DYManifestUtil
import com.evmeto.lib.utils.DYNetUtils
import com.evmeto.vehicle.application.SessionAccess
import app.device.DeviceIdProvider

import java.util.HashMap

object UpdateRequestParams {
    fun getCommonParams(context: Context?): Map<String, String> {
        val params: MutableMap<String, String?> = HashMap()
        params["channelId"] = DYManifestUtil.getChannelId()
        params["packageName"] = DYAppUtils.getPackageName()
        params["versionCode"] = DYAppUtils.getVersionCode().toString()
        params["versionName"] = DYAppUtils.getVersionName()
        params["token"] = SessionAccess.getAuthToken()
        params["osVersion"] = DYDeviceUtils.getSdkInt().toString()
        params["did"] = DeviceIdProvider.getDeviceId()
        params["deviceBrand"] = DYDeviceUtils.getMobileManufacturer()
        params["deviceModel"] = DYDeviceUtils.getMobileModel()
        params["deviceResolution"] = DYDeviceUtils.getResolution()
        // netEnv is "1" on Wi-Fi and "0" otherwise, so this field is never null and always
        // survives the filtering.
        params["netEnv"] = if (DYNetUtils.isWifi()) "1" else "0"
        return removeNullValues(params)
    }

    /**
     * Copies only entries with non-null values, so null values are left out rather than sent as
     * empty; for example, a null token gives a map with no "token" key.
     */
    private fun removeNullValues(params: Map<String, String?>): Map<String, String> {
        val result: MutableMap<String, String> = HashMap()
        for (key in params.keys) {
            val value = params[key]
            if (value != null) {
                result[key] = value
            }
        }
        return result
    }
}
