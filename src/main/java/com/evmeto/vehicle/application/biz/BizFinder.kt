package com.evmeto.vehicle.application.biz

import android.app.Activity
import android.view.View
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.application.i.findUnit

/**
 * 从 View 或 Activity 查找 BizUnit（即 BizUnitFinder 的 findUnit），找不到返回 null
 */
fun <T : BizUnit> findBizFromView(view: View, clazz: Class<T>): T? = view.findUnit(clazz)

fun <T : BizUnit> findBizFromActivity(activity: Activity, clazz: Class<T>): T? = activity.findUnit(clazz)
