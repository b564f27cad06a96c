/*
 * Carries a server domain and port as strings, and lists error-code strings for comparing with
 * server replies.
 */
package com.evmeto.httpservice.model

import java.io.Serializable

class AppaServerInfo : Serializable {
    var domain: String? = null
    var port: String? = null

    companion object {
        @JvmStatic val ERROR_CODE_443 = "443" //官方ROOM直播类型特果返回的错误码
        @JvmStatic val ERROR_CODE_444 = "444" //官方ROOM直播类型特果返回的错误码
        @JvmStatic val ERROR_CODE_5002 = "5002" //当前主播没有开通移动端权限
        @JvmStatic val ERROR_CODE_5003 = "5003" //当前主播不存在
        @JvmStatic val ERROR_CODE_5004 = "5004" //当前主播开通了加密，需要登录之后才能观看
    }
}
