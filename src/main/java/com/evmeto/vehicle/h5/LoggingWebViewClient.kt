/*
 * Logs finished page loads and load errors under the DYWeb tag after the default handling has run.
 * Every logged URL is cut at '?', so query parameters never reach the log. The request-based error
 * callback logs only the URL, while the older code-based one also logs the description.
 */
package com.evmeto.vehicle.h5

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evmeto.lib.dylog.LogManager

class LoggingWebViewClient: WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LogManager.logInfo("DYWeb", "onPageFinished url: ${url?.substringBefore('?')}")
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        LogManager.logError("DYWeb", "onReceivedError, url: ${request?.url?.toString()?.substringBefore('?')}")
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        LogManager.logError("DYWeb", "onReceivedError: $description, url: ${failingUrl?.substringBefore('?')}")
    }
}
