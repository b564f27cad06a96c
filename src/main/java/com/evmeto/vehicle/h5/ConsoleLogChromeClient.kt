/*
 * Sends WebView console output at error, warning and log level to LogManager under the DYWeb tag,
 * with its line number and message. Debug and tip messages are dropped, and the default handler's
 * result is still returned.
 */
package com.evmeto.vehicle.h5

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import com.evmeto.lib.dylog.LogManager

class ConsoleLogChromeClient: WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        if (consoleMessage?.messageLevel() == ConsoleMessage.MessageLevel.ERROR
                || consoleMessage?.messageLevel() == ConsoleMessage.MessageLevel.WARNING
                || consoleMessage?.messageLevel() == ConsoleMessage.MessageLevel.LOG) {
            LogManager.logInfo("DYWeb", "Console: at line:${consoleMessage.lineNumber()} msg:${consoleMessage.message()}")
        }
        return super.onConsoleMessage(consoleMessage)
    }
}
