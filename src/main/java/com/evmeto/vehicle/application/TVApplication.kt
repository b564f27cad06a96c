package com.evmeto.vehicle.application

import android.app.Application
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import app.base.AppContextHolder
import com.evmeto.lib.utils.KvStore
import com.evmeto.vehicle.application.g.CrashHandler
import com.evmeto.vehicle.application.i.BizLifecycleDispatcher
import com.evmeto.vehicle.application.launch.tasks.BaseApiTask
import com.evmeto.vehicle.application.launch.tasks.BuglyTask
import com.evmeto.vehicle.application.launch.tasks.DYPointManagerTask
import com.evmeto.vehicle.application.launch.tasks.LauncherConfigTask
import com.evmeto.vehicle.application.launch.tasks.LogUploadTask
import com.evmeto.vehicle.application.launch.tasks.NeededPermissionTask
import com.evmeto.vehicle.application.log.LogUtil
import com.evmeto.vehicle.application.task.TaskManager
import io.reactivex.plugins.RxJavaPlugins

/**
 * The app's start: fills the context holder, opens storage, installs the crash handler and the
 * activity trackers, runs the start-up tasks (the privacy ones once the policy is agreed) and
 * listens for network changes.
 */
class TVApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContextHolder.init(this)
        KvStore.init(this)
        CrashHandler.init(this)
        // Streams subscribed without an error callback report here instead of ending the app
        RxJavaPlugins.setErrorHandler { e -> LogUtil.logError("RxJava", Log.getStackTraceString(e)) }
        registerActivityLifecycleCallbacks(ActivityTracker.instance)
        BizLifecycleDispatcher.register(this)
        TaskManager(this)
            .addTask(BaseApiTask::class.java)
            .addTask(LauncherConfigTask::class.java)
            .addTask(LogUploadTask::class.java)
            .addTask(NeededPermissionTask::class.java)
            .addTask(BuglyTask::class.java)
            .addTask(DYPointManagerTask::class.java)
            .runNonPrivacyTasks()
        registerReceiver(NetworkChangeReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * Finishes every activity, then ends the process. Nothing after it runs.
     */
    fun exitApp(): Nothing {
        ActivityTracker.instance.finishAll()
        Process.killProcess(Process.myPid())
        throw IllegalStateException("process ended")
    }

    companion object {

        @get:JvmName("instanceRef")
        lateinit var instance: TVApplication

        val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun getInstance(): TVApplication = instance

        @JvmStatic
        fun requireInstance(): TVApplication = instance

        @JvmStatic
        fun getAppContext(): Application = instance

        fun exitApp(): Nothing = instance.exitApp()
    }
}
