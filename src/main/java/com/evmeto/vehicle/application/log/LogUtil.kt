/*
 * Forwards debug, info, warn and error messages to DYLogManager with every tag prefixed by "DY-",
 * so a null tag is logged as "DY-null".
 */
package com.evmeto.vehicle.application.log

import com.evmeto.lib.dylog.DYLogManager

object LogUtil {
@JvmStatic
fun logDebug(tag: String? = "DEBUG", msg: String) {
    DYLogManager.logDebug("DY-" + tag, msg)
}

@JvmStatic
fun logInfo(tag: String? = "Douyu-INFO", msg: String) {
    DYLogManager.logInfo("DY-" + tag, msg)
}

@JvmStatic
fun logWarn(tag: String?, msg: String) {
    DYLogManager.logWarn("DY-" + tag, msg)
}

@JvmStatic
fun logError(tag: String? = "Douyu-ERROR", msg: String) {
    DYLogManager.logError("DY-" + tag, msg)
}
}
