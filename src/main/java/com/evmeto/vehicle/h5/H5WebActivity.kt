/*
 * Hosts a WebView for H5 pages, opened through launch with a URL and a flag that chooses between
 * opening the main activity and just finishing when going home. launchWelcome gathers the token,
 * id, device id, app version, a random stn and any caller extras into one map. It signs that map
 * with the server time in seconds, adds the signature as auth and URL-encodes every value into the
 * query. onCreate reads the extras, registers two JavaScript bridges and the logging clients,
 * applies configureWebView and loads the URL. onDestroy blanks the WebView and detaches it before
 * destroying it.
 */
package com.evmeto.vehicle.h5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import app.api.ApiConfig
import app.base.AppContextHolder
import com.evmeto.httpservice.auth.ServerTime
import com.evmeto.httpservice.auth.UrlBuilder
import com.evmeto.lib.dylog.LogManager
import com.evmeto.lib.utils.AppVersionUtils
import com.evmeto.lib.utils.DYUUIDUtils
import com.evmeto.vehicle.application.BaseActivity
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.session.TokenUtils
import com.evmeto.xl.hd.R
import java.net.URLEncoder

class H5WebActivity : BaseActivity() {

    private var webView: WebView? = null
    private var supportBackHome: Boolean = true

    companion object {
        fun launch(ctx: Context?, url: String, supportBackHome: Boolean = true) {
            val intent = Intent(ctx, H5WebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("supportBackHome", supportBackHome)
            // 可能有些场景非Activity context启动该页面
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx?.startActivity(intent)
        }

        fun launchWelcome(ctx: Context?, welcomeToId: String, withToken: Boolean, map: Map<String, String>?) {
            val params = mutableMapOf<String, String>().apply {
                if (withToken) {
                    // With no stored short token the token key is still sent, holding an empty
                    // string.
                    put("token", AccountManager.getInstance().ssoToken?.shortToken?.let { TokenUtils.formatShortToken(it) }
                            ?: "")
                }
                put("id", welcomeToId)
                put("did", DYUUIDUtils.getUUID())
                put("av", "v" + AppVersionUtils.getVersionName())
                put("stn", generateStn())

                // Caller entries are put last, so any key they share with the built-in ones, such
                // as id or token, replaces that value before signing.
                map?.forEach { (key, value) ->
                    put(key, value)
                }
            }
            // The signature covers all parameters collected above
            params["auth"] = UrlBuilder.buildSignedUrl(AppContextHolder.context,
                    "H5nc/welcome/to?", params, null, (ServerTime.getServerTime() / 1000).toString())
            // mutableMapOf keeps insertion order, so the query lists the keys in the order they
            // were put and auth comes last; values are URL-encoded as UTF-8, keys are written as
            // they are.
            val url = ApiConfig.apiV2Host + "/H5nc/welcome/to?" + params.keys.map { param -> "$param=${URLEncoder.encode(params[param] ?: "",
                    "UTF-8")}" }.joinToString("&")

            launch(ctx, url)
        }


        // Random four-digit number followed by the current time in seconds
        private fun generateStn(): String {
            // (random * 9000).toInt() is 0..8999, and adding 1000 gives 1000..9999, so the prefix
            // always has four digits.
            return ((Math.random() * 9000).toInt() + 1000).toString() + System.currentTimeMillis() / 1000
        }
    }

    private fun configureWebView(webView: WebView) {
        webView.settings.apply {
            javaScriptCanOpenWindowsAutomatically = true
            // Reads the system user agent first, so the suffix is appended to it rather than
            // replacing it.
            val userAgent = "${userAgentString}, Acme_Android"
            userAgentString = userAgent
            setSupportZoom(true)
            builtInZoomControls = true // 设置内置的缩放控件。
            displayZoomControls = false // 设置缩放控件是否可见。
            defaultTextEncodingName = "UTF-8"
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            // Every load goes to the network and skips cached copies.
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
            savePassword = false
            textZoom = 100

            allowContentAccess = true
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false

            // 尝试兼容http资源
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            //允许媒体自动播放
            mediaPlaybackRequiresUserGesture = false
        }

        // Third-party cookies are accepted for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    override fun openMainActivity() {
        // With supportBackHome false, going home only closes this page.
        if (supportBackHome) {
            super.openMainActivity()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_web)
        // A missing url extra leads to loading an empty string below.
        val url = intent.getStringExtra("url")

        supportBackHome = intent.getBooleanExtra("supportBackHome", true)

        webView = findViewById(R.id.webView)

        WebView.setWebContentsDebuggingEnabled(AppContextHolder.isDebug)

        webView?.apply {
            // Interfaces take effect from the next page load, so they are added before loadUrl so
            // that the first page already sees Command and DYBridge.
            this.addJavascriptInterface(HostJsInterface(), "Command")
            this.addJavascriptInterface(JsBridge(this), "DYBridge")
            this.webViewClient = LoggingWebViewClient()
            this.webChromeClient = ConsoleLogChromeClient()
        }


        webView?.let { configureWebView(it) }

        webView?.loadUrl(url ?: "")
        // Only the part before '?' is logged, which keeps token and auth values out of the log.
        LogManager.logInfo("DYWeb", "loadUrl: ${url?.substringBefore('?')}")
    }

    override fun onDestroy() {
        webView?.apply {
            // Swapping in empty content and stopping the load ends the current page before
            // JavaScript is turned off and the view is torn down.
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            val parent = this.parent
            // WebView.destroy expects the view to be out of the view hierarchy first, so it is
            // removed from its parent here.
            if (parent != null) {
                parent as ViewGroup
                parent.removeView(this)
            }
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }
}
