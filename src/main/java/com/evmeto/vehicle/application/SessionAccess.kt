package com.evmeto.vehicle.application

/**
 * 会话访问入口：登录态与 token 统一由 session.AccountManager 提供
 */
object SessionAccess {

    @JvmField
    val AccountManager = com.evmeto.vehicle.application.session.AccountManager

    /** 获取短Token（格式化后的 auth token） */
    @JvmStatic
    fun getAuthToken(): String = AccountManager.getAuthToken()
}
