/*
 * Supplies the HTTP layer with ByteBodyInterceptor followed by a logger. The logger writes full
 * request and response headers and bodies to LogUtil under the tag DYHttp.
 */
package com.evmeto.vehicle.application.j

import okhttp3.logging.HttpLoggingInterceptor
import com.evmeto.httpservice.framework.net.InterceptorProvider
import com.evmeto.vehicle.application.log.LogUtil
import okhttp3.Interceptor

class HttpInterceptorProvider : InterceptorProvider {

    override fun getInterceptors(): Array<Interceptor> {
        val byteBody = ByteBodyInterceptor()
        val logInterceptor = HttpLoggingInterceptor { LogUtil.logDebug("DYHttp", it) }
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        return arrayOf(byteBody, logInterceptor)
    }

}
