/*
 * Holds an activity's BizUnits keyed by class name, in insertion order; this order drives startAll
 * and the lifecycle dispatch.
 */
package com.evmeto.vehicle.application.i

import android.app.Activity

/**
 * BizUnit管理器
 */
class BizManager(private val activity: Activity) {

    private val bizMap: LinkedHashMap<String, BizUnit> = LinkedHashMap()

    fun getActivity() = activity

    fun getBizMap() = bizMap

    fun addBiz(biz: BizUnit): BizManager {
        biz.attachManager(this)
        // Adding a second unit of the same class replaces the first one but keeps the first one's
        // position in the order.
        bizMap[biz.javaClass.name] = biz
        return this
    }

    fun <T : BizUnit> getBiz(clazz: Class<T>): T? {
        return bizMap[clazz.name] as T?
    }

    /**
     * 依次调用每个BizUnit的onBizStart()
     */
    fun startAll(): BizManager {
        bizMap.forEach {
            it.value.onBizStart()
        }
        return this
    }
}
