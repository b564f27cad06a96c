/*
 * Tracks whether the device has a network and announces recovery. The companion seeds
 * networkAvailable from DYNetUtils.isConnected on first use, and each connectivity broadcast
 * updates it. Only an offline-to-online change posts NetworkAvailableEvent, which
 * BaseRefreshListFragment observes.
 */
package com.evmeto.vehicle.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.module.impl.EventBus
import app.core.common.base.event.NetworkAvailableEvent
import com.evmeto.lib.utils.DYNetUtils
import com.evmeto.vehicle.application.log.LogUtil

class NetworkChangeReceiver : BroadcastReceiver() {

    companion object Logger {
        /**
         * Lives in the companion, so every receiver instance shares this one flag.
         */
        var networkAvailable: Boolean

        init {
            val isNetworkConnected = DYNetUtils.isConnected()
            log("初始化网络状态，当前有网络 = $isNetworkConnected")
            networkAvailable = isNetworkConnected
        }

        private fun log(msg: String) {
            LogUtil.logDebug("Network", msg)
        }

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        log("ctx = ${context?.javaClass?.simpleName}, action = ${intent?.action}")
        // Skips the sticky broadcast replayed at registration so that the current state is not
        // taken as a change.
        if (isInitialStickyBroadcast) {
            log("isInitialStickyBroadcast == true ，return")
            return
        }
        if (intent?.action != "android.net.conn.CONNECTIVITY_CHANGE") {
            log("wrong action ，return")
            return
        }
        val connMgr = TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = connMgr?.activeNetworkInfo

        if (networkInfo != null && networkInfo.isConnected) {
            // For example, if the flag is false and the device is now connected, the event is
            // posted and then the flag becomes true, so later connected broadcasts post nothing
            // until a disconnect sets it false again.
            if (!networkAvailable) {
                // 无网状态 -> 有网状态
                EventBus.getInstance().post(NetworkAvailableEvent())
            }
            networkAvailable = true
        } else {
            networkAvailable = false

        }
        log("收到网络变化的广播，当前网络状态 = $networkInfo mIsNetworkAvailable:$networkAvailable")
    }
}
