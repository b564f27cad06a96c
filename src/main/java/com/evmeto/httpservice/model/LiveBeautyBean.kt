/*
 * Describes one entry of the list carried by LiveBeautyModel, with Gson binding each field to its
 * JSON key. Most fields are non-null Int defaulting to 0, so a key that is absent or explicitly
 * null leaves 0, and a reader cannot tell that apart from a real zero; the text fields stay null
 * when absent. Gson's int reading also accepts quoted digits such as "42", but non-numeric text or
 * a value beyond Int range fails the whole parse with JsonSyntaxException.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LiveBeautyBean : Serializable {
    @SerializedName("bid_id")
    var bid_id: Int = 0
    @SerializedName("recomType")
    var recomType: Int = 0
    @SerializedName("wt")
    var wt: Int = 0
    @SerializedName("rpos")
    var rpos: Int = 0
    @SerializedName("rmf5")
    var rmf5: Int = 0
    @SerializedName("topid")
    var topid: Int = 0
    @SerializedName("client_sys")
    var client_sys: Int = 0
    /**
     * One of the few text fields here, so it stays null rather than 0 when the key is absent.
     */
    @SerializedName("bidToken")
    var bidToken: String? = null
    @SerializedName("show_id")
    var show_id: String? = null
    @SerializedName("chanid")
    var chanid: Int = 0
    @SerializedName("hn")
    var hn: Int = 0
    @SerializedName("lhl")
    var lhl: Int = 0
    @SerializedName("rmf7")
    var rmf7: Int = 0
    @SerializedName("rmf6")
    var rmf6: Int = 0
    @SerializedName("has_al")
    var has_al: Int = 0
    @SerializedName("room_src")
    var room_src: String? = null
    @SerializedName("vertical_src")
    var vertical_src: String? = null
    @SerializedName("ofc")
    var ofc: Int = 0
    @SerializedName("room_name")
    var room_name: String? = null
    @SerializedName("nly")
    var nly: Int = 0
    @SerializedName("iho")
    var iho: Int = 0
    @SerializedName("rmf3")
    var rmf3: Int = 0
    @SerializedName("rmf2")
    var rmf2: Int = 0
    @SerializedName("show_status")
    var show_status: Int = 0
    @SerializedName("room_id")
    var room_id: Int = 0
    @SerializedName("rmf1")
    var rmf1: Int = 0
    @SerializedName("rmf8")
    var rmf8: Int = 0
    @SerializedName("is_vertical")
    var is_vertical: Int = 0
    @SerializedName("nrt")
    var nrt: Int = 0
    @SerializedName("is_noble_rec")
    var is_noble_rec: Int = 0
    @SerializedName("rankType")
    var rankType: Int = 0
    @SerializedName("online_num")
    var online_num: Int = 0
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("guild_id")
    var guild_id: Int = 0
    @SerializedName("cate_id")
    var cate_id: Int = 0
    @SerializedName("icon_url")
    var icon_url: String? = null
    @SerializedName("chgd")
    var chgd: Int = 0
    @SerializedName("jump_url")
    var jump_url: String? = null
    @SerializedName("noble_rec_nickname")
    var noble_rec_nickname: String? = null
    @SerializedName("noble_rec_user_id")
    var noble_rec_user_id: Int = 0
    @SerializedName("anchor_city")
    var anchor_city: String? = null
    /**
     * Gson builds each element through the empty Anchor_label class, so objects in this array are
     * accepted but none of their keys are kept; a null or missing array leaves the list null.
     */
    @SerializedName("anchor_label")
    var anchor_label: List<Anchor_label>? = null

    class Anchor_label : Serializable
}
