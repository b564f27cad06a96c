/*
 * Once register is called, forwards each activity lifecycle callback to every BizUnit of an
 * activity that implements BizHost; other activities are ignored. Units are called in the order
 * they were added, because the manager keeps them in a LinkedHashMap. findBiz does the same class
 * lookup for a plain Context.
 */
package com.evmeto.vehicle.application.i

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * BizUnit生命周期消息分发器
 */
object BizLifecycleDispatcher: Application.ActivityLifecycleCallbacks {

    /**
     * Returns null when the context is not a BizHost or no unit is registered under clazz's name.
     */
    internal fun <T : BizUnit> findBiz(context: Context, clazz: Class<T>): T? {
        return if (context is BizHost) {
            return context.getBizManager().getBiz(clazz)
        } else {
            null
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity is BizHost) {
            val biz = activity.getBizManager()
            // This iterates the live map, so adding a unit to this manager from inside a callback
            // would throw ConcurrentModificationException.
            biz.getBizMap().forEach {
                it.value.onActivityPaused(activity)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is BizHost) {
            val biz = activity.getBizManager()
            biz.getBizMap().forEach {
                it.value.onActivityStarted(activity)
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is BizHost) {
            val biz = activity.getBizManager()
            biz.getBizMap().forEach {
                it.value.onActivityDestroyed(activity)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (activity is BizHost) {
            val biz = activity.getBizManager()
            biz.getBizMap().forEach {
                it.value.onActivitySaveInstanceState(activity, outState)
            }
        }
    }

    /**
     * Android dispatches this from inside Activity.onCreate's super call. The host's manager must
     * therefore exist, and its units must already be added, before super.onCreate runs, or they
     * miss this event.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is BizHost) {
            val bizManager = activity.getBizManager()
            bizManager.getBizMap().forEach {
                it.value.onActivityCreated(activity, savedInstanceState)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is BizHost) {
            val biz = activity.getBizManager()
            biz.getBizMap().forEach {
                it.value.onActivityStopped(activity)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is BizHost) {
            val biz = activity.getBizManager()
            biz.getBizMap().forEach {
                it.value.onActivityResumed(activity)
            }
        }
    }

    /**
     * Events that happened before registration are not replayed, so this should be called early,
     * from the Application.
     */
    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

}
