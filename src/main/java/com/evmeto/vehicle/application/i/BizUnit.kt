/*
 * Base class for activity-scoped logic. BizManager.addBiz attaches the manager; after that,
 * activity and getBiz reach the host activity and sibling units. All callbacks and hooks are empty
 * for subclasses to override.
 */
package com.evmeto.vehicle.application.i

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class BizUnit: Application.ActivityLifecycleCallbacks {
    /**
     * Using activity or getBiz before attachManager throws UninitializedPropertyAccessException.
     */
    protected lateinit var bizManager: BizManager

    fun attachManager(manager: BizManager) {
        bizManager = manager
    }

    protected val activity: Activity get() = bizManager.getActivity()

    open fun <T : BizUnit> getBiz(clazz: Class<T>): T? {
        return bizManager.getBiz(clazz)
    }

    open fun onBizStart() {}

    /**
     * Frees what the unit holds; the default holds nothing.
     */
    open fun release() {}

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
}
