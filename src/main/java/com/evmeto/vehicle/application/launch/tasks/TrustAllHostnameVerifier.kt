/*
 * Despite its name, this accepts a host only when both arguments are non-null and the platform's
 * default HttpsURLConnection hostname verifier accepts it.
 */
package com.evmeto.vehicle.application.launch.tasks

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

object TrustAllHostnameVerifier : HostnameVerifier {
    override fun verify(hostName: String?, session: SSLSession?): Boolean {
        return hostName != null && session != null &&
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session)
    }
}
