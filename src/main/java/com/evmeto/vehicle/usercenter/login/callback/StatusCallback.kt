/*
 * Callback that reports a status as a single integer code.
 */
package com.evmeto.vehicle.usercenter.login.callback

interface StatusCallback {
    fun onStatus(code: Int)
}
