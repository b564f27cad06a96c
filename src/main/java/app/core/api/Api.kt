package app.core.api

import app.api.ApiServices
import app.api.endpoint.LiveApi

/**
 * The live API of ApiServices as a property.
 */
object Api {
    val liveApi: LiveApi get() = ApiServices.getLiveApi()
}
