/*
 * String helpers that hand cleaning, side trimming and number parsing to DYStrUtils and
 * DYNumberUtils, plus a scheme rewrite.
 */
package com.evmeto.vehicle.application.util

import com.evmeto.lib.utils.DYNumberUtils
import com.evmeto.lib.utils.DYStrUtils

/**
 * 清理字符串
 */
fun String?.cleanString(): String {
    return DYStrUtils.clean(this)
}

/**
 * 字符串替换https-->http
 */
fun String.httpsToHttp(): String {
    var url = this
    if (url.startsWith("https")) {
        url = url.replaceFirst("https", "http")
    }
    return url
}

/**
 * 去掉文本两边的指定字符
 */
fun String.trimSides(target: String): String{
    return DYStrUtils.sideTrim(this, target)
}

/**
 * String解析成Float
 */
fun String.parseFloatValue(): Float {
    return DYNumberUtils.parseFloat(this)
}

/**
 * 封装String解析成int，返回int
 * @param defaultValue 解析异常时返回的默认数值
 */
fun String.parseIntFloor(defaultValue: Int = 0): Int {
    return DYNumberUtils.parseFloorInt(this, defaultValue)
}
