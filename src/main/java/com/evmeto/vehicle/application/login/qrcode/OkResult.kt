/*
 * Poll result for a finished scan, carrying the SSO token bean used to log in.
 */
package com.evmeto.vehicle.application.login.qrcode

import com.evmeto.httpservice.model.SsoTokenBean

/**
 * description: 扫码成功获取sso_token
 */
data class OkResult(val ssoTokenBean: SsoTokenBean) : QrLoginResult() {
    override fun toString(): String = "OK(ssoTokenBean=$ssoTokenBean)"
}
