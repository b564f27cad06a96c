/*
 * Collects device, account, version, build-type and channel values into a b config. It then passes
 * the config with the application to a.a, and calls a.a again with the key FLAVOR and the value
 * hd.
 */
package app.init

import android.app.Application
import app.base.AppContextHolder
import com.evmeto.lib.utils.AppVersionUtils
import com.evmeto.lib.utils.ChannelUtils
import com.evmeto.lib.utils.DYUUIDUtils
import com.evmeto.lib.utils.privacy.DeviceInfoProvider
import com.evmeto.vehicle.application.SessionAccess
import d.h.a.b.a
import d.h.a.b.b
import d.h.a.b.c_2

class AnalyticsInitializer(private val application: Application) {

    private fun getChannel(): String {
        return ChannelUtils.getChannelName()
    }

    private fun getAppId(): String {
        return AppVersionUtils.getVersionCode().toString()
    }

    private fun getMacAddress(): String {
        return DeviceInfoProvider.getBrand()
    }

    private fun getBuildType(): String {
        // The same AppContextHolder.debug flag is also copied into config.h in init.
        if (AppContextHolder.debug) {
            return "Debug"
        }
        return "Release"
    }

    /**
     * Every config field is set before the config goes to a.a. The uid is read only once, when
     * init runs.
     */
    fun init() {
        val deviceId = DYUUIDUtils.getUUID()
        val config: b = b("YOUR_APP_ID", "YOUR_APP_KEY")
        config.e = deviceId
        config.f = SessionAccess.AccountManager.getUid()
        config.g = getMacAddress()
        config.c = getAppId()
        config.i = getBuildType()
        config.k = getChannel()
        config.j = c_2.b
        config.l = true
        config.m = true
        config.n = true
        config.h = AppContextHolder.debug
        a.a(application, config)
        a.a(application, "FLAVOR", "hd")
    }
}
