/*
 * Poll result meaning keep polling; obj may hold the scanning user.
 */
package com.evmeto.vehicle.application.login.qrcode

/**
 * description: 扫码继续轮询结果
 */
data class ContinueResult<T>(val obj: T?) : QrLoginResult() {
    override fun toString(): String = "Continue(obj=$obj)"
}
