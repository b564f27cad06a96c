/*
 * Describes one live room as Gson reads it from JSON, each field bound to its key by
 * @SerializedName. Every field is a nullable String, so numeric values such as counts and ids
 * arrive as text, and any key missing from the payload stays null. The class implements
 * Serializable with no declared serialVersionUID, so adding, removing or retyping a field changes
 * the computed id, and copies serialized before the change no longer load.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LiveBean : Serializable {
    @SerializedName("cate2_name")
    var cate2_name: String? = null
    @SerializedName("close_notice")
    var close_notice: String? = null
    @SerializedName("has_video")
    var has_video: String? = null
    @SerializedName("rmf1")
    var rmf1: String? = null
    @SerializedName("owner_uid")
    var owner_uid: String? = null
    @SerializedName("nickname")
    var nickname: String? = null
    /**
     * Gson's string adapter also accepts a JSON number here, so 1234 becomes "1234"; this class
     * does no number conversion.
     */
    @SerializedName("online_num")
    var online_num: String? = null
    @SerializedName("hn")
    var hn: String? = null
    @SerializedName("rmf5")
    var rmf5: String? = null
    @SerializedName("lhl")
    var lhl: String? = null
    @SerializedName("room_src")
    var room_src: String? = null
    @SerializedName("cid2")
    var cid2: String? = null
    @SerializedName("vertical_src")
    var vertical_src: String? = null
    @SerializedName("room_name")
    var room_name: String? = null
    @SerializedName("rmf3")
    var rmf3: String? = null
    @SerializedName("rmf2")
    var rmf2: String? = null
    @SerializedName("show_status")
    var show_status: String? = null
    @SerializedName("avatar")
    var avatar: String? = null
    /**
     * Kept as text, while LiveBeautyBean and LiveHistoryBean map the same room_id key to Int, so
     * copying between them needs an explicit parse.
     */
    @SerializedName("room_id")
    var room_id: String? = null
    @SerializedName("close_notice_always")
    var close_notice_always: String? = null
    @SerializedName("close_notice_ctime")
    var close_notice_ctime: String? = null
    @SerializedName("is_vertical")
    var is_vertical: String? = null
    @SerializedName("is_out_live")
    var is_out_live: String? = null
    @SerializedName("out_live_type")
    var out_live_type: String? = null
    @SerializedName("author_city")
    var author_city: String? = null
    @SerializedName("nrt")
    var nrt: String? = null
    @SerializedName("up_id")
    var up_id: String? = null
}
