/*
 * TVApplication registers the single instance for lifecycle callbacks; its list and counter answer
 * the top-activity, background and finish-all queries.
 */
package com.evmeto.vehicle.application

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the app's live activities in the order they were created and counts the started ones: with
 * none started the app is in the background.
 */
class ActivityTracker private constructor() : Application.ActivityLifecycleCallbacks {

    /**
     * Strong references, added on create and dropped on destroy; the last entry is the newest live
     * activity.
     */
    private val activities = ArrayList<Activity>()
    /**
     * Starts minus stops; two started and one stopped leaves 1, so the app is in front.
     */
    private var startedCount = 0

    val isAppInBackground: Boolean
        /**
         * Renamed on the JVM so the getter does not clash with the isAppInBackground() function
         * below.
         */
        @JvmName("appInBackground") get() = startedCount <= 0

    fun isAppInBackground(): Boolean = startedCount <= 0

    fun finishAll() {
        // Walks a copy so removals made by onActivityDestroyed cannot change the list being
        // walked.
        ArrayList(activities).forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    companion object {

        @JvmField
        val instance = ActivityTracker()

        @JvmStatic
        fun get(): ActivityTracker = instance

        /**
         * The newest created activity still alive, not necessarily the one in front.
         */
        @JvmStatic
        fun getTopActivity(): Activity? = instance.activities.lastOrNull()

        fun isAppInBackground(): Boolean = instance.isAppInBackground()
    }
}
