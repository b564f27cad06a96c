package com.evmeto.vehicle.application.log

import com.evmeto.lib.dylog.DYLogManager

/**
 * Every helper prefixes the tag with "DY-", so a null tag becomes "DY-null".
 */
fun logDebug(tag: String?, msg: String) {
    DYLogManager.logInfo("DY-" + tag, msg)
}

fun logInfo(tag: String? = "Douyu-INFO", msg: String) {
    DYLogManager.logInfo("DY-" + tag, msg)
}

fun logWarn(tag: String?, msg: String) {
    DYLogManager.logInfo("DY-" + tag, msg)
}

fun logError(tag: String? = "Douyu-ERROR", msg: String) {
    DYLogManager.logInfo("DY-" + tag, msg)
}
