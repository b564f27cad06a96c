/*
 * Configures ForebackManager with this task as its dispatch switch and a printer that writes to
 * Logcat at info level, then initialises DYPointManager with a DotConfig. Both switch methods
 * return true.
 */
package com.evmeto.vehicle.application.launch.tasks

import android.app.Application
import android.content.Context
import android.util.Log
import com.evmeto.lib.foreback.DispatchSwitch
import com.evmeto.lib.foreback.ForebackConfig
import com.evmeto.lib.foreback.ForebackManager
import com.evmeto.sdk.dot2.DYPointManager
import com.evmeto.vehicle.application.h.DotConfig
import com.evmeto.vehicle.application.task.BaseTask

class DYPointManagerTask(context: Context) : BaseTask(context),
    DispatchSwitch {
    override fun isAboutPrivacy(): Boolean {
        return true
    }

    override fun executeTask() {
        val foreBackBuilder = ForebackConfig.Builder()
        foreBackBuilder.setSwitchProvider(this)
        foreBackBuilder.setPrinter { tag: String?, msg: String? -> Log.i(tag, msg) }
        ForebackManager.init(foreBackBuilder.build())
        // This is a hard cast, so a context that is not an Application throws ClassCastException,
        // which runTasks catches and logs.
        DYPointManager.init(context as Application, DotConfig())
    }

    override fun foreDisptchOpen(): Boolean {
        return true
    }

    override fun backDisptchOpen(): Boolean {
        return true
    }
}
