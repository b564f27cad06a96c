/*
 * Offers init, setClientImpl and release methods that ignore their arguments and only write one
 * info log line each, while instance returns the singleton itself, so callers get a do-nothing
 * proxy.
 */
package com.evmeto.vehicle.sdk.huawei

import android.content.Context
import com.evmeto.vehicle.application.log.LogUtil
import com.evmeto.vehicle.application.player.voicecontrol.VoiceActionListener

object EmptyHuaweiDteSdkProxy {
    private const val TAG = "Empty-HuaweiDteSdkProxy"

    val instance: EmptyHuaweiDteSdkProxy
        get() = this

    fun init(context: Context) {
        LogUtil.logInfo(TAG, "IntelligenceApiManager init empty")
    }

    fun setClientImpl(impl: VoiceActionListener) {
        LogUtil.logInfo(TAG, "IntelligenceApiManager setClientImpl empty")
    }

    fun release() {
        LogUtil.logInfo(TAG, "IntelligenceApiManager release empty")
    }
}
