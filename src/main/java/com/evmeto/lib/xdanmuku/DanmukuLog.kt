/*
 * Sends library log messages to DYLogManager at info level under the tag "DY-Danmu".
 */
package com.evmeto.lib.xdanmuku

import com.evmeto.lib.dylog.DYLogManager

object DanmukuLog {
    fun log(msg: String) {
        DYLogManager.logInfo("DY-Danmu", msg)
    }
}
