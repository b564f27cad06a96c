/*
 * Reads the application context from AppContextHolder on each access, with no caching.
 */
package com.evmeto.lib.xdanmuku

import android.content.Context
import app.base.AppContextHolder

/**
 * 弹幕库取应用 Context 的入口（应用启动时由 AppContextHolder 保存）
 */
class DanmukuClientProvider {
    companion object {
        val application: Context
            get() = AppContextHolder.context
    }
}
