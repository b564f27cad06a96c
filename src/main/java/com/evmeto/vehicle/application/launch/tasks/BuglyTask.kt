/*
 * Runs AnalyticsInitializer with the Application and logs before and after. It is a privacy task,
 * so it runs only from runPrivacyTasks.
 */
package com.evmeto.vehicle.application.launch.tasks

import android.app.Application
import android.content.Context
import app.init.AnalyticsInitializer
import com.evmeto.lib.dylog.DYLogManager
import com.evmeto.vehicle.application.task.BaseTask

class BuglyTask(context: Context) : BaseTask(context) {
    override fun isAboutPrivacy(): Boolean {
        return true
    }

    override fun executeTask() {
        // This is a safe cast, so a context that is not an Application leads to no initialisation
        // and no log. TaskManager still marks the task as done because executeTask returns
        // normally.
        val application = context as? Application
        if (application != null) {
            DYLogManager.logInfo("BuglyTask", "Bugly initialized start")
            val analyticsInitializer = AnalyticsInitializer(application)
            analyticsInitializer.init()
            DYLogManager.logInfo("BuglyTask", "Bugly initialized successfully")
        }
    }
}
