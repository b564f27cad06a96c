package app.core.api

import app.api.ApiConfig

/**
 * The analytics hosts of ApiConfig under the names the dot code reads.
 */
object APIHelper {
    val HOST_NEW_DOT: String get() = ApiConfig.dotServerBase
    val HOST_DOTAB: String get() = ApiConfig.dotabBase
}
