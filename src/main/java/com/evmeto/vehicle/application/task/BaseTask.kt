/*
 * Gives every task its Context and an inited flag that hadInitted sets. It also supplies the
 * Task.TaskDefaults tag, background flag and priority, and the last two can be overridden.
 */
package com.evmeto.vehicle.application.task

import android.content.Context

/**
 * baseTask
 */
abstract class BaseTask(val context: Context) : Task {
    //1.防止重复初始化
    var inited = false

    override val tag: String
        get() = Task.TaskDefaults.defaultTag(this)

    override val isInited: Boolean
        get() = inited

    override fun hadInitted() {
        inited = true
    }

    open val isBackGroundTask: Boolean
        get() =  Task.TaskDefaults.defaultIsBackGroundTask(this)

    open fun setPriority(): Int {
        return Task.TaskDefaults.defaultPriority(this)
    }
}
