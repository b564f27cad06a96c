package com.evmeto.vehicle

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts the app in the Robolectric host as a device does: the application (created by the runner from
 * the manifest), the manifest's provider (androidx startup, which starts ProcessLifecycleOwner; the host
 * doesn't create providers itself), then the launcher activity. run() turns the main looper in real time
 * and opens each activity the app starts, as the system would.
 */
class AppStart {

    val app: Application = RuntimeEnvironment.getApplication()
    val controllers = mutableListOf<ActivityController<out Activity>>()

    init {
        // Activities a run before this one left open end now, as with the end of a process
        opened.forEach { end(it) }
        opened.clear()
        // A new process starts with no androidx-startup state; the host keeps the last run's
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    fun launch(): Activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        controllers.add(controller)
        opened.add(controller)
        return controller.get()
    }

    /**
     * Runs the main looper for up to [ms] of real time, or until [done] holds.
     */
    fun run(ms: Long, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + ms
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { open(it) }
            controllers.filter { it.get().isFinishing }.forEach { end(it) }
            if (done()) return true
            if (System.currentTimeMillis() >= end) return false
            Thread.sleep(20)
        }
    }

    fun top(): Activity = controllers.last().get()

    /**
     * Sends every open activity to the background (onPause, onStop).
     */
    fun toBackground() {
        controllers.filter { state(it) == Lifecycle.State.RESUMED }.forEach { it.pause().stop() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun toForeground() {
        controllers.filter { state(it) == Lifecycle.State.CREATED && !it.get().isFinishing }
            .forEach { it.restart().resume() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Takes an activity down to destroyed from whatever state it is in.
     */
    private fun end(controller: ActivityController<out Activity>) {
        val state = state(controller)
        if (state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
        if (state != Lifecycle.State.DESTROYED) controller.destroy()
    }

    private fun state(controller: ActivityController<out Activity>) =
        (controller.get() as LifecycleOwner).lifecycle.currentState

    companion object {
        private val opened = mutableListOf<ActivityController<out Activity>>()
    }
}
