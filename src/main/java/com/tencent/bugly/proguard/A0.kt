/*
 * Opens a POST connection to a fixed URL for uploads, with caller-given timeouts and headers,
 * chunked streaming, no caching and a Connection: close header. For any protocol other than plain
 * http, it sets an SSL socket factory and hostname verifier from e0 and d0 and connects at once. A
 * throwable is logged and yields null.
 */
package com.tencent.bugly.proguard

import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

internal abstract class A0(url: URL) : v0() {
    protected val f: URL = url
    /**
     * Only the exact protocol "http" gives 0, so any other scheme takes the TLS branch below.
     */
    private val d: Int = if (url.protocol == "http") 0 else 1

    fun a(headers: HashMap<String, String>, connectTimeout: Int, readTimeout: Int): HttpURLConnection? {
        return try {
            val httpConn = f.openConnection() as? HttpURLConnection
            httpConn?.apply {
                this.connectTimeout = connectTimeout
                this.readTimeout = readTimeout
                this.doOutput = true
                this.doInput = true
                this.useCaches = false
                this.requestMethod = "POST"
                this.setChunkedStreamingMode(1048576)

                this.setRequestProperty("Connection", "close")

                for (entry in headers) {
                    setRequestProperty(entry.key, entry.value)
                }

                if (d == 1) {
                    val httpsConnection = this as? HttpsURLConnection
                    if (httpsConnection != null) {
                        httpsConnection.apply {
                            // Prefers e0.c, otherwise calls a() on e0.b, falling back to e0.a, and
                            // takes its socketFactory.
                            val socketFactory: SSLSocketFactory? = e0.c ?: (e0.b ?: e0.a)?.a()?.socketFactory
                            sslSocketFactory = socketFactory
                            hostnameVerifier = d0.a()
                        }.connect()
                    }
                }
            }
        } catch (th: Throwable) {
            e5.h.a("RMonitor_upload", th)
            null
        }
    }

    companion object
}
