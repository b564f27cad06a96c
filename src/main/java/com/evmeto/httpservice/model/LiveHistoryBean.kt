/*
 * Describes one room record as Gson reads it from JSON, mixing Int ids, flags and counters with
 * String names and image URLs. Int fields stay 0 when the key is absent or null, and quoted digits
 * are accepted, but non-numeric text or values beyond Int range make Gson throw
 * JsonSyntaxException.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LiveHistoryBean : Serializable {
    @SerializedName("room_id")
    var room_id: Int = 0
    @SerializedName("show_details")
    var show_details: String? = null
    @SerializedName("vertical_src")
    var vertical_src: String? = null
    @SerializedName("cate2_name")
    var cate2_name: String? = null
    @SerializedName("cate3_name")
    var cate3_name: String? = null
    @SerializedName("cate3_id")
    var cate3_id: Int = 0
    @SerializedName("cate1_name")
    var cate1_name: String? = null
    @SerializedName("cate2_id")
    var cate2_id: Int = 0
    @SerializedName("status")
    var status: Int = 0
    @SerializedName("owner_uid")
    var owner_uid: Int = 0
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("is_vertical")
    var is_vertical: Int = 0
    @SerializedName("show_status")
    var show_status: Int = 0
    @SerializedName("hot")
    var hot: Int = 0
    @SerializedName("avatar")
    var avatar: String? = null
    @SerializedName("cate1_id")
    var cate1_id: Int = 0
    @SerializedName("room_name")
    var room_name: String? = null
    @SerializedName("room_src")
    var room_src: String? = null
    @SerializedName("avatar_big")
    var avatar_big: String? = null
    /**
     * Unlike the other ids here, vip_id is a String, so it keeps any JSON text or number as text
     * and is null when absent.
     */
    @SerializedName("vip_id")
    var vip_id: String? = null
    @SerializedName("avatar_small")
    var avatar_small: String? = null
    @SerializedName("push_ios")
    var push_ios: Int = 0
}
