/*
 * Extension forms that pass the lookup to findUnit on the receiving view or activity, giving null
 * when no unit matches.
 */
package com.evmeto.vehicle.application.biz

import android.app.Activity
import android.view.View
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.application.i.findUnit

/**
 * findBizFromView / findBizFromActivity 的扩展函数写法（与 BizFinder.kt 中的同名函数 JVM 签名相同，故分文件）
 */
fun <T : BizUnit> View.findBizFromView(clazz: Class<T>): T? = findUnit(clazz)

fun <T : BizUnit> Activity.findBizFromActivity(clazz: Class<T>): T? = findUnit(clazz)
