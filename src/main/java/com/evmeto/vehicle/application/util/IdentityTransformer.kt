/*
 * ObservableTransformer that returns its upstream as is, so passing it to compose leaves the
 * stream unchanged.
 */
package com.evmeto.vehicle.application.util

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class IdentityTransformer<T> : ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream
    }

}
