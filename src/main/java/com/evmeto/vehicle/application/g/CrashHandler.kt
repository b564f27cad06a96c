/*
 * Installs itself as the process-wide uncaught exception handler the first time the object is
 * accessed. Each crash is logged through DYLogManager, then the crashing thread waits three
 * seconds before the app exits.
 */
package com.evmeto.vehicle.application.g

import android.app.Application
import android.util.Log
import com.evmeto.lib.dylog.DYLogManager
import com.evmeto.vehicle.application.TVApplication

object CrashHandler: Thread.UncaughtExceptionHandler {
    /**
     * Property initializers run before the init block, so this captures the handler that was
     * installed before this one replaced it.
     */
    private val fallback = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    // 首次访问本对象时由 init 块注册为默认异常处理器
    fun init(app: Application) {
    }

    private fun reportCrash(e: Throwable): Boolean {
        DYLogManager.logError("CRASH_HANDLER", "app crash , \n" + Log.getStackTraceString(e))
        e.printStackTrace()
        return true
    }

    override fun uncaughtException(t: Thread, e: Throwable) {

        if (!reportCrash(e)) {
            val handler = fallback
            handler?.uncaughtException(t, e)
        } else {
            // 拦截错误，延迟 3 秒后退出应用
            try {
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            TVApplication.exitApp()
        }
    }
}
