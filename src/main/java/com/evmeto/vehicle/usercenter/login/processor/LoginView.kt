/*
 * Login screen callbacks; only success must be implemented, and the error and code-sent callbacks
 * default to doing nothing.
 */
package com.evmeto.vehicle.usercenter.login.processor

import com.evmeto.httpservice.model.SsoTokenBean

interface LoginView {
    fun onLoginSuccess(ssoTokenBean: SsoTokenBean)

    /**
     * 验证码返回失败的回调
     */
    fun onCodeError(msg: String) {}
    fun onLoginError(msg: String) {}
    fun onCodeSent() {}
}
