/*
 * Decides whether an SSO token counts as a usable login and turns its short-token part into the
 * string sent as the request token.
 */
package com.evmeto.vehicle.application.session

import com.evmeto.httpservice.model.ShortToken
import com.evmeto.httpservice.model.SsoTokenBean

/**
 * Token 工具类
 */
object TokenUtils {

    /** 登录态是否有效（长token非空且短token不为null） */
    @JvmStatic
    fun isTokenValid(token: SsoTokenBean?): Boolean {
        return hasLongAndShortToken(token)
    }

    private fun hasLongAndShortToken(token: SsoTokenBean?): Boolean {
        if (token == null) return false
        // An empty long-token string is treated the same as null.
        return !token.longToken.isNullOrEmpty() && token.shortToken != null
    }

    /** 将 SsoTokenBean 转为 HTTP 请求头中的 token 字符串 */
    @JvmStatic
    fun toHttpToken(token: SsoTokenBean): String {
        return formatShortToken(token.shortToken)
    }

    /** 格式化短token字符串 */
    @JvmStatic
    fun formatShortToken(shortToken: ShortToken?): String {
        // A null short token gives "", so callers send an empty token rather than failing.
        if (shortToken == null) return ""
        // Fields are joined with "_" in this fixed order; a null field shows up as the text
        // "null".
        return shortToken.uid + "_" +
               shortToken.bizType + "_" +
               shortToken.shortToken + "_" +
               shortToken.clientType + "_" +
               shortToken.longTokenId
    }
}
