/*
 * Error consumer that discards every throwable it receives, logging nothing.
 */
package com.evmeto.vehicle.homepage

import io.reactivex.functions.Consumer

internal object SilentTabErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Errors are ignored.
    }
}
