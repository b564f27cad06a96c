package com.evmeto.vehicle.application.unit

import android.view.View
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.application.i.findUnit

/**
 * 从 View 查找 BizUnit（即 BizUnitFinder 的 findUnit），找不到返回 null
 */
fun <T : BizUnit> View.findBiz(clazz: Class<T>): T? = findUnit(clazz)
