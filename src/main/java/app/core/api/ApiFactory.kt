package app.core.api

import app.api.ApiServices
import app.api.endpoint.LiveApi
import app.api.endpoint.RecCateRoomApi
import app.api.endpoint.StartPackageApi

/**
 * Services of ApiServices under the names the home and category code use.
 */
object ApiFactory {
    fun getVideoService(): LiveApi = ApiServices.getLiveApi()

    fun getRecommendService(): RecCateRoomApi = ApiServices.getRecCateApi()

    fun getXLService(): StartPackageApi = ApiServices.getStartPackageApi()
}
