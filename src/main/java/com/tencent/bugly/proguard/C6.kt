/*
 * Checks plugins through lc, or fetches one through W2, giving null on any throwable.
 */
package com.tencent.bugly.proguard

internal object C6 {
    @JvmStatic
    fun b(pluginName: String): Boolean {
        return lc.b(pluginName)
    }

    @JvmStatic
    fun a(pluginName: String): v3? {
        return try {
            Z2
            W2.b(pluginName)
        } catch (th: Throwable) {
            null
        }
    }
}
