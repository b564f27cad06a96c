package app.api

/**
 * Hosts and values of ApiConfig under the names the session code reads.
 */
object APIHelper {
    val capiBase: String get() = ApiConfig.capiBase
    val passportHost: String get() = ApiConfig.passportHost
    val bizType: String get() = ApiConfig.clientType
}
