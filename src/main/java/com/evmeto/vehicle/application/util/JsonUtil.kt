package com.evmeto.vehicle.application.util

/**
 * fromJson for Java callers: malformed JSON gives null.
 */
object JsonUtil {
    @JvmStatic
    fun <T> fromJson(json: String, clazz: Class<T>): T? = com.evmeto.vehicle.application.util.fromJson(json, clazz)
}
