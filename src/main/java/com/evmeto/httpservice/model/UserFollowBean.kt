/*
 * Represents one followed account, with live state, auth type, nickname, avatar, update time,
 * room_id and up_id, all nullable strings named exactly as their JSON keys.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserFollowBean : Serializable {
    @SerializedName("is_live")
    var is_live: String? = null
    @SerializedName("owner_auth_type")
    var owner_auth_type: String? = null
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("avatar")
    var avatar: String? = null
    @SerializedName("utime")
    var utime: String? = null
    @SerializedName("room_id")
    var room_id: String? = null
    @SerializedName("up_id")
    var up_id: String? = null
}
