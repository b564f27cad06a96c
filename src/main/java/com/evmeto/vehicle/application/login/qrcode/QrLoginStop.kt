/*
 * QR login result carrying a code and reason, printed as Stop(code=…, reason=…).
 */
package com.evmeto.vehicle.application.login.qrcode

data class QrLoginStop(val code: Int, val reason: String) : QrLoginResult() {

    override fun toString(): String = "Stop(code=$code, reason=$reason)"
}
