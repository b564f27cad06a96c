/*
 * Extension lookups that return the unit registered under clazz, or null. A View's context may be
 * a wrapper rather than the activity itself, and then the lookup also yields null.
 */
package com.evmeto.vehicle.application.i

import android.app.Activity
import android.view.View

/**
 * 从 View 或 Activity 查找 BizUnit 的扩展函数
 */
fun <T : BizUnit> View.findUnit(clazz: Class<T>): T? {
    val context = this.context
    return if (context is BizHost) {
        context.getBizManager().getBiz(clazz)
    } else {
        null
    }
}

fun <T : BizUnit> Activity.findUnit(clazz: Class<T>): T? {
    return if (this is BizHost) {
        getBizManager().getBiz(clazz)
    } else {
        null
    }
}
