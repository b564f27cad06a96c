/*
 * Supplies the HTTP layer with TokenInterceptor followed by a logger. At level BODY, the logger
 * writes the headers and bodies of both requests and responses to LogUtil under the tag DYHttp.
 */
package com.evmeto.vehicle.application.j

import okhttp3.logging.HttpLoggingInterceptor
import com.evmeto.httpservice.framework.net.InterceptorProvider
import com.evmeto.vehicle.application.log.LogUtil
import okhttp3.Interceptor

class DefaultHttpInterceptors : InterceptorProvider {

    override fun getInterceptors(): Array<Interceptor> {
        val tokenInterceptor = TokenInterceptor()
        val logInterceptor = HttpLoggingInterceptor { LogUtil.logDebug("DYHttp", it) }
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        return arrayOf(tokenInterceptor, logInterceptor)
    }

}
