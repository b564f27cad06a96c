/*
 * A privacy task that ensures a device id exists and, when the network is available, refreshes the
 * short token with the server time. It then calls f_2.a(false) and ApiConfig.getInstance().
 */
package com.evmeto.vehicle.application.launch.tasks

import android.annotation.SuppressLint
import android.content.Context
import app.api.ApiConfig
import com.evmeto.httpservice.auth.DeviceIdUtil
import com.evmeto.httpservice.auth.ServerTime
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.task.BaseTask
import com.evmeto.vehicle.application.util.isNetworkAvailable
import com.orhanobut.logger.f_2

class NeededPermissionTask(context: Context) : BaseTask(context) {
    override fun isAboutPrivacy(): Boolean {
        return true
    }
    @SuppressLint("CheckResult")
    override fun executeTask() {
        DeviceIdUtil.ensureDeviceId(context)
        if (isNetworkAvailable(context)) {
            // The subscription is not kept, which matches the suppressed CheckResult, and nothing
            // is refreshed without a network.
            ServerTime.fetchServerTime().subscribe { currentTime ->
                AccountManager.getTokenStore().refreshShortToken(currentTime)
            }
        }
        f_2.a(false)
        ApiConfig.getInstance()
    }
}
