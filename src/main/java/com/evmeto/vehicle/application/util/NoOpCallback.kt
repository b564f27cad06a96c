/*
 * Retrofit Callback that ignores both responses and failures; it is open so subclasses can
 * override either method.
 */
package com.evmeto.vehicle.application.util

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class NoOpCallback<T> : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
    }
}
