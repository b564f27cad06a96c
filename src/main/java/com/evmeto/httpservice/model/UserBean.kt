/*
 * Models a user response as a BaseModel with profile, avatar sizes, token and expiry, balances and
 * level. It nests itself through avatar and data, so one class decodes both flat and wrapped user
 * objects.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserBean : BaseModel(), Serializable {
    @SerializedName("big")
    var big: String? = null
    @SerializedName("follow")
    var follow: String? = null
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("small")
    var small: String? = null
    @SerializedName("middle")
    var middle: String? = null
    @SerializedName("token")
    var token: String? = null
    @SerializedName("uid")
    var uid: String? = null
    @SerializedName("email")
    var email: String? = null
    /**
     * Field yu_ci reads the key gold and yu_wuan reads gold1. Both default to an empty string when
     * the key is absent.
     */
    @SerializedName("gold")
    var yu_ci = ""
    @SerializedName("gold1")
    var yu_wuan = ""
    @SerializedName("mobile_phone")
    var mobile_phone: String? = null
    @SerializedName("userlevel")
    var userlevel: LeverBean? = null

    class LeverBean : Serializable {
        @SerializedName("lv")
        var lv: Int = 0
    }

    /**
     * Typed as UserBean, so an avatar object's big, middle and small keys fill the nested
     * instance's fields.
     */
    @SerializedName("avatar")
    var avatar: UserBean? = null
    @SerializedName("data")
    var data: UserBean? = null
    @SerializedName("token_exp")
    var token_exp: Long = 0
    /**
     * Not annotated, so Gson matches the key username by field name.
     */
    var username: String? = null

}
