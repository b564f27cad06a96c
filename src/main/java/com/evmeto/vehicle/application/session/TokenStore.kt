/*
 * Keeps the current SSO token in memory and mirrors it into the private preferences file. The
 * constructor rebuilds a token from the stored keys and keeps it only when TokenUtils.isTokenValid
 * accepts it. setToken, clearToken and the alias methods all go through persistToken, which always
 * updates memory but writes preferences only when the token has a short token. refreshShortToken
 * asks the passport host for a new token when expiry is within two days, and stores the reply
 * through setToken.
 */
package com.evmeto.vehicle.application.session

import android.content.Context
import app.api.APIHelper
import app.api.ApiFactory
import com.evmeto.httpservice.auth.KeyValue
import com.evmeto.httpservice.auth.UrlBuilder
import com.evmeto.httpservice.framework.net.ApiSubscriber
import com.evmeto.httpservice.framework.net.NetError
import com.evmeto.httpservice.framework.net.NetTransformers
import com.evmeto.httpservice.framework.net.WrapperModel
import com.evmeto.httpservice.model.ShortToken
import com.evmeto.httpservice.model.SsoTokenBean
import com.evmeto.lib.utils.ParseUtils
import com.evmeto.vehicle.application.TVApplication
import com.evmeto.vehicle.application.util.fromJson

/**
 * Token 存储
 *
 * 启动时从 Preferences 恢复 Token，写操作同步到内存 + Preferences。
 */
class TokenStore {
    private var currentToken: SsoTokenBean? = null

    init {
        val token = SsoTokenBean()
        val prefs = TVApplication.instance
            .getSharedPreferences("douyuTv", Context.MODE_PRIVATE)
        token.longToken = prefs.getString("long_token", "")
        // A short token object is always attached, so validity here depends only on a non-empty
        // stored long token.
        val shortToken = ShortToken().apply {
            uid = prefs.getString("uid", "")
            this.shortToken = prefs.getString("short_token", "")
            bizType = prefs.getString("biz_type", "")
            longTokenId = prefs.getString("long_token_id", "")
            clientType = prefs.getString("client_type", "")
            expireIn = prefs.getString("expire_in", "")
        }
        token.shortToken = shortToken
        // A valid token is written back with the same values; an invalid one just leaves the
        // in-memory token null.
        persistToken(if (TokenUtils.isTokenValid(token)) token else null)
    }

    /** 刷新短Token，发起了刷新请求时返回 true */
    fun refreshShortToken(timeInWebM: Long): Boolean {
        val longToken = currentToken?.longToken
        if (longToken.isNullOrEmpty()) return false
        // The argument is in milliseconds, e.g. 900000000 becomes 900000 seconds.
        val currentSecond = timeInWebM / 1000
        val expireIn = AccountManager.getTokenStore().currentToken?.shortToken?.expireIn
        val expireInSecond = ParseUtils.parseCeilLong(expireIn)
        // A zero current time or a zero parsed expiry makes this return false without sending a
        // request.
        if (currentSecond == 0L || expireInSecond == 0L) return false
        // 距离过期还有两天以上则不刷新
        if (expireInSecond - currentSecond > 172800) return false

        val params = listOf(
            KeyValue("long_token", longToken),
            KeyValue("biz_type", APIHelper.bizType)
        )
        val relative = UrlBuilder.buildUrl(
            TVApplication.instance, "app/getShortToken?", null, params, false
        )
        val url = "${APIHelper.passportHost}/$relative"
        val body = HashMap<String, String>().apply {
            put("long_token", longToken)
            put("biz_type", APIHelper.bizType)
        }
        // The request is not awaited: returning true means it was started, not that it succeeded.
        // On failure the current token stays as it was.
        ApiFactory.getCustomService()
            .request(url, body)
            .compose(NetTransformers.applySchedulers())
            .compose(NetTransformers.handleResult())
            .subscribe(object : ApiSubscriber<WrapperModel<*>>() {
                override fun onNext(response: WrapperModel<*>?) {
                    // If the data does not parse into a token, the stored token is left unchanged.
                    val token = fromJson(response?.data.toString(), SsoTokenBean::class.java)
                    if (token != null) setToken(token)
                }

                override fun onFailure(error: NetError) {}
            })
        return true
    }

    /**
     * The three getters and saveSsoToken all read or write the same field.
     */
    fun getToken(): SsoTokenBean? = currentToken
    fun currentToken() = getToken()
    fun getSsoToken() = getToken()
    fun saveSsoToken(token: SsoTokenBean) = setToken(token)

    fun setToken(token: SsoTokenBean) {
        persistToken(token)
    }

    fun clearToken() {
        persistToken(null)
    }

    /**
     * Memory is always updated first; a null token or a missing short token returns before
     * preferences are touched, so the old stored values remain.
     */
    fun persistToken(token: SsoTokenBean?) {
        currentToken = token
        val shortToken = token?.shortToken ?: return
        TVApplication.instance
            .getSharedPreferences("douyuTv", Context.MODE_PRIVATE)
            .edit()
            .putString("long_token", token.longToken)
            .putString("uid", shortToken.uid)
            .putString("short_token", shortToken.shortToken)
            .putString("biz_type", shortToken.bizType)
            .putString("long_token_id", shortToken.longTokenId)
            .putString("client_type", shortToken.clientType)
            .putString("expire_in", shortToken.expireIn)
            .apply()
    }

}
