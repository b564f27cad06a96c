/*
 * Error consumer that logs each throwable's full stack trace, after a fixed prefix, through
 * DanmukuLog.
 */
package com.evmeto.vehicle.homepage

import com.evmeto.lib.xdanmuku.DanmukuLog
import io.reactivex.functions.Consumer

internal object HomeLoadErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        DanmukuLog.log("初始化首页出错，" + t.stackTraceToString())
    }
}
