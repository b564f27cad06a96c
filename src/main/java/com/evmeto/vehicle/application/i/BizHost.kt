/*
 * Implemented by an activity or context that owns a BizManager, which unit lookups depend on.
 */
package com.evmeto.vehicle.application.i

interface BizHost {
    fun getBizManager(): BizManager
}
