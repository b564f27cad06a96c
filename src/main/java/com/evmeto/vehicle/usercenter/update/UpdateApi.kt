/*
 * Retrofit declaration of the update check: a form-encoded POST of a flat string map, answered as
 * UpdateInfo.
 */
package com.evmeto.vehicle.usercenter.update

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UpdateApi {
    @FormUrlEncoded
    @POST("venus/release/android/checkUpdate")
    fun checkUpdate(@FieldMap params: Map<String, String>): Call<UpdateInfo>
}
