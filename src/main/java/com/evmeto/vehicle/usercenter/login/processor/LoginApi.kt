package com.evmeto.vehicle.usercenter.login.processor

import com.evmeto.httpservice.framework.net.WrapperModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 手机验证码登录（passportHost）。phone 与 area_code 为加密后的值。
 */
interface LoginApi {
    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("japi/app/login/sendCode")
    fun sendCode(
        @Field("biz_type") bizType: Int,
        @Field("phone") phone: String,
        @Field("area_code") areaCode: String
    ): Observable<WrapperModel<Any>>

    /**
     * 验证码登录，成功时 data 为 SsoToken
     */
    @FormUrlEncoded
    @POST("japi/app/login/loginByCode")
    fun loginByCode(
        @Field("biz_type") bizType: Int,
        @Field("phone") phone: String,
        @Field("area_code") areaCode: String,
        @Field("code") code: String
    ): Observable<WrapperModel<Any>>
}
