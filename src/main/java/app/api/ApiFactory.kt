package app.api

import app.api.endpoint.TabCateApi
import com.evmeto.httpservice.framework.net2.HttpApi

/**
 * Services of ApiServices under the names the home and session code use.
 */
object ApiFactory {
    /** Requests to full URLs with headers (and a form). */
    fun getCustomService(): HttpApi = ApiServices.getDefaultApi()

    fun getHeaderService(): TabCateApi = ApiServices.getTabCateApi()
}
