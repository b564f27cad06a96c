/*
 * Holds the signed-in user's session: profile fields kept in a private shared-preferences file,
 * and the SSO token kept by one TokenStore. fetchUserInfo stores any new token, sends it as both a
 * query parameter and a header, and passes the reply through the Rx transformers; UserInfoMapper
 * parses it into a UserBean and UserInfoSaver writes that back to preferences. Login state is
 * derived from the stored nickname, so it becomes true only after a profile has been saved.
 * requestLogout either calls the passport host with the long token or completes at once, and on
 * completion LogoutCallback clears the token and preferences and posts a LogOutEvent.
 */
package com.evmeto.vehicle.application.session

import android.content.Context
import app.api.APIHelper
import app.api.ApiFactory
import app.module.impl.AppEventBus
import app.module.impl.LogOutEvent
import com.evmeto.httpservice.auth.DeviceUtils
import com.evmeto.httpservice.auth.KeyValue
import com.evmeto.httpservice.auth.UrlBuilder
import com.evmeto.httpservice.framework.net.NetTransformers
import com.evmeto.httpservice.framework.net.WrapperModel
import com.evmeto.httpservice.model.SsoTokenBean
import com.evmeto.httpservice.model.UserBean
import com.evmeto.vehicle.application.TVApplication
import com.evmeto.vehicle.application.dialog.DialogHelper
import com.evmeto.vehicle.application.util.fromJson
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * 账号管理器（统一入口）
 *
 * - 登录状态检查
 * - 用户信息获取
 * - 登出操作
 */
object AccountManager {

    /**
     * Created when AccountManager is first touched; TokenStore's constructor reads preferences
     * through TVApplication.instance, so the application instance must exist by then.
     */
    val tokenStore = TokenStore()
        @JvmName("tokenStore") get

    /** 获取 Token 存储 */
    @JvmStatic
    fun getTokenStore() = tokenStore

    // Property forms of the getters below, for Kotlin callers.
    @JvmField val instance = this
    @JvmStatic fun getInstance() = this
    /**
     * These properties cache nothing: each access re-reads preferences through the matching
     * getter.
     */
    val isLoggedIn @JvmName("loggedIn") get() = isLoggedIn()
    val uid @JvmName("uid") get() = getUid()
    val nickname @JvmName("nickname") get() = getNickname()
    val username @JvmName("username") get() = getUsername()
    val authToken @JvmName("authToken") get() = getAuthToken()
    /**
     * Unlike the profile properties, this reads the in-memory token, not preferences.
     */
    val ssoToken @JvmName("ssoToken") get() = tokenStore.getToken()

    // ─── 登录状态 ─────────────────────────────────────────

    /** 是否已登录 */
    @JvmStatic
    fun isLoggedIn(): Boolean = getNickname().isNotEmpty()

    /** 获取用户名 */
    @JvmStatic
    fun getUsername(): String =
        TVApplication.instance.getSharedPreferences("douyuTv", Context.MODE_PRIVATE)
            .getString("username", "") ?: ""

    /** 获取头像 URL */
    @JvmStatic
    fun getAvatarUrl(): String =
        TVApplication.instance.getSharedPreferences("douyuTv", Context.MODE_PRIVATE)
            .getString("image_pic", "") ?: ""

    /** 获取 UID */
    @JvmStatic
    fun getUid(): String =
        TVApplication.instance.getSharedPreferences("douyuTv", Context.MODE_PRIVATE)
            .getString("uid", "") ?: ""

    /** 获取昵称 */
    @JvmStatic
    fun getNickname(): String =
        TVApplication.instance.getSharedPreferences("douyuTv", Context.MODE_PRIVATE)
            .getString("nickname", "") ?: ""

    /** 获取短Token（格式化为 uid_bizType_shortToken_clientType_longTokenId） */
    @JvmStatic
    fun getAuthToken(): String =
        TokenUtils.formatShortToken(tokenStore.getToken()?.shortToken)

    // ─── 用户信息（使用 fromJson 解析业务 JSON） ──────────────

    /** 获取用户信息，token 参数来自 loginInfo，不传则用本地 token */
    @JvmStatic
    fun fetchUserInfo(ssoToken: SsoTokenBean? = null): Flowable<UserBean> {
        // 有新 token 就存起来
        if (ssoToken != null) tokenStore.setToken(ssoToken)
        // A passed token wins over the stored one. Both paths join the short-token fields with
        // "_", e.g. uid "10", bizType "2", shortToken "abc", clientType "1", longTokenId "7" gives
        // "10_2_abc_1_7"; with no short token the value is "".
        val token = ssoToken?.let { TokenUtils.toHttpToken(it) } ?: getAuthToken()
        val params = mutableListOf(KeyValue("token", token))
        val relative = UrlBuilder.buildUrl(
            TVApplication.instance, "my_info?", params, null, false
        )
        // The relative URL built above is joined to capiBase with a single "/".
        val url = "${APIHelper.capiBase}/$relative"
        val headers = mapOf("token" to token)
        // Parsing and saving come after handleResult, so only items that pass result handling
        // reach preferences; if fromJson returns null, the !! in UserInfoMapper throws and the
        // subscriber receives an error instead of a UserBean.
        return ApiFactory.getCustomService()
            .request(url, headers)
            .compose(NetTransformers.applySchedulers())
            .compose(NetTransformers.handleResult())
            .map(UserInfoMapper)
            .doOnNext(UserInfoSaver)
    }

    // ─── 登出 ──────────────────────────────────────────────

    /** 请求服务端登出 */
    @JvmStatic
    fun requestLogout(): Flowable<out WrapperModel<*>> {
        // Read from the in-memory token, which TokenStore restores from preferences at startup.
        val longToken = tokenStore.getToken()?.longToken
        // Without a long token there is nothing to log out on the server: the local session and
        // preferences are cleared at once.
        if (longToken.isNullOrEmpty()) return Flowable.empty<WrapperModel<*>>().doOnComplete(LogoutCallback)

        return requestLogoutByHttp(longToken)
    }

    /**
     * The long token and biz type are sent three ways: as URL parameters (the fourth buildUrl
     * argument here), as headers and as the request body.
     */
    private fun requestLogoutByHttp(longToken: String): Flowable<out WrapperModel<*>> {
        val params = listOf(
            KeyValue("long_token", longToken),
            KeyValue("biz_type", APIHelper.bizType)
        )
        val relative = UrlBuilder.buildUrl(
            TVApplication.instance, "app/logout?", null, params, false
        )
        val url = "${APIHelper.passportHost}/$relative"
        val headers = HashMap<String, String>().apply {
            put("User-Device", DeviceUtils.getDVCode(
                TVApplication.instance
            ))
            put("long_token", longToken)
            put("biz_type", APIHelper.bizType)
        }
        val body = HashMap<String, String>().apply {
            put("long_token", longToken)
            put("biz_type", APIHelper.bizType)
        }
        // LogoutCallback is attached with doOnComplete, so the local session is cleared only when
        // the request completes; an error leaves the token and preferences in place.
        return ApiFactory.getCustomService()
            .request(url, headers, body)
            .compose(NetTransformers.applySchedulers())
            .compose(NetTransformers.handleResult())
            .doOnComplete(LogoutCallback)
    }

    // ─── 登录检查 ──────────────────────────────────────────

    /** 检查登录状态，未登录返回 true */
    @JvmStatic
    fun checkLogin(showDialog: Boolean = false): Boolean {
        // The result is inverted: true means "not logged in", so a logged-in user returns false
        // without any dialog.
        if (isLoggedIn()) return false
        if (showDialog) DialogHelper.showDialog()
        return true
    }

    // ─── 内部实现 ──────────────────────────────────────────

    private fun saveUserInfo(userBean: UserBean?) {
        // A null bean writes nothing and keeps the previous profile.
        if (userBean == null) return
        // apply updates the in-memory preferences at once and writes to disk later, so the getters
        // above see the new values immediately. A missing user level is stored as 0 under "lever".
        TVApplication.instance.getSharedPreferences("douyuTv", Context.MODE_PRIVATE)
            .edit()
            .putString("username", userBean.username)
            .putString("image_pic", userBean.avatar?.big)
            .putString("nickname", userBean.nickname)
            .putString("uid", userBean.uid)
            .putInt("lever", userBean.userlevel?.lv ?: 0)
            .apply()
    }

    /**
     * Clears both the token and the whole preferences file. commit is synchronous, so isLoggedIn
     * is false once this returns.
     */
    @JvmStatic
    fun logout() {
        // clearToken only nulls the in-memory token, because persistToken returns before writing
        // when given null; the clear() below is what removes the stored token keys.
        tokenStore.clearToken()
        TVApplication.instance.getSharedPreferences("douyuTv", Context.MODE_PRIVATE)
            .edit().clear().commit()
    }

    // ─── Rx 内部类 ────────────────────────────────────────

    private object UserInfoMapper : Function<WrapperModel<Any>, UserBean> {
        override fun apply(wrapper: WrapperModel<Any>): UserBean {
            // The wrapper's data is turned into text with toString and then parsed as a UserBean.
            return fromJson(wrapper.data.toString(), UserBean::class.java)!!
        }
    }

    private object UserInfoSaver : Consumer<UserBean> {
        override fun accept(userBean: UserBean) {
            saveUserInfo(userBean)
        }
    }

    /** 登出成功回调 */
    private object LogoutCallback : Action {
        /**
         * The session is cleared before the event is posted, so listeners already see the
         * logged-out state.
         */
        override fun run() {
            logout()
            AppEventBus.getInstance().post(LogOutEvent())
        }
    }
}
