/*
 * Describes one live room as Gson reads it from JSON. Each property carries its exact JSON key in
 * @SerializedName, so a Kotlin property can be renamed without changing the wire format, but the
 * key string must stay as it is. Nearly every value, ids and counts included, is kept as a
 * nullable String. toString prints the whole bean on one line.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import com.evmeto.httpservice.model.LiveBeautyBean.Anchor_label as AnchorLabel

/**
 * Implements java.io.Serializable without a serialVersionUID, so the JVM derives the id from the
 * class shape. Adding, removing or retyping a property changes that id and makes earlier
 * serialized copies unreadable.
 */
class LiveRoomBean : java.io.Serializable {
    /**
     * The class has no explicit constructor, so Gson builds it through the no-argument one. A key
     * missing from the JSON therefore leaves the property at its initial value, which is null
     * here.
     */
    @SerializedName("avatar")
    var avatar: String? = null
    @SerializedName("cate2_name")
    var cate2_name: String? = null
    @SerializedName("anchor_city")
    var anchor_city: String? = null
    //主持人标签
    @SerializedName("anchor_label")
    var anchor_label: List<AnchorLabel>? = null
    @SerializedName("bid_id")
    var bid_id: String? = null
    /**
     * This key is camelCase, unlike its snake_case neighbours, as are rankType and recomType. The
     * string must match the JSON exactly, because keys are compared case-sensitively.
     */
    @SerializedName("bidToken")
    var bidToken: String? = null
    @SerializedName("cate_id")
    var cate_id: String? = null
    @SerializedName("chanid")
    var chanid: String? = null
    @SerializedName("chgd")
    var chgd: String? = null
    @SerializedName("client_sys")
    var client_sys: String? = null
    @SerializedName("guild_id")
    var guild_id: String? = null
    @SerializedName("has_al")
    var has_al: String? = null
    @SerializedName("hn")
    var hn: String? = null
    @SerializedName("icon_url")
    var icon_url: String? = null
    @SerializedName("iho")
    var iho: String? = null
    @SerializedName("is_noble_rec")
    var is_noble_rec: String? = null
    /**
     * This is the only Int property. If the key is absent it stays 0, so a real 0 cannot be told
     * apart from a missing key.
     */
    @SerializedName("is_vertical")
    var is_vertical: Int = 0
    @SerializedName("jump_url")
    var jump_url: String? = null
    @SerializedName("lhl")
    var lhl: String? = null
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("nly")
    var nly: String? = null
    @SerializedName("noble_rec_nickname")
    var noble_rec_nickname: String? = null
    @SerializedName("noble_rec_user_id")
    var noble_rec_user_id: String? = null
    @SerializedName("ofc")
    var ofc: String? = null
    /**
     * Kept as text like the other counts, so any numeric use needs parsing, and a null or
     * non-numeric value must be handled by the caller.
     */
    @SerializedName("online_num")
    var online_num: String? = null
    @SerializedName("rankType")
    var rankType: String? = null
    @SerializedName("recomType")
    var recomType: String? = null
    @SerializedName("rmf1")
    var rmf1: String? = null
    @SerializedName("rmf2")
    var rmf2: String? = null
    @SerializedName("rmf3")
    var rmf3: String? = null
    @SerializedName("rmf5")
    var rmf5: String? = null
    @SerializedName("rmf6")
    var rmf6: String? = null
    @SerializedName("rmf7")
    var rmf7: String? = null
    @SerializedName("rmf8")
    var rmf8: String? = null
    @SerializedName("room_id")
    var room_id: String? = null
    @SerializedName("room_name")
    var room_name: String? = null
    @SerializedName("room_src")
    var room_src: String? = null
    @SerializedName("rpos")
    var rpos: String? = null
    @SerializedName("show_id")
    var show_id: String? = null
    @SerializedName("show_status")
    var show_status: String? = null
    @SerializedName("topid")
    var topid: String? = null
    @SerializedName("vertical_src")
    var vertical_src: String? = null
    @SerializedName("wt")
    var wt: String? = null
    /**
     * Declared non-null with a starting value of "0", so unlike the other strings it reads "0"
     * rather than null when the key is missing.
     */
    @SerializedName("nrt")
    var nrt: String = "0"
    override fun toString(): String {
        // Builds one line with every property. String values are wrapped in single quotes and null
        // ones print as 'null' (avatar null gives avatar='null'), while is_vertical and
        // anchor_label print without quotes. Each '\''.toString() appends one quote character. nrt
        // is listed between noble_rec_user_id and ofc, not in declaration order.
        return "LiveRoomBean{" +
                "avatar='" + avatar + '\''.toString() +
                ", cate2_name='" + cate2_name + '\''.toString() +
                ", anchor_city='" + anchor_city + '\''.toString() +
                ", anchor_label=" + anchor_label +
                ", bid_id='" + bid_id + '\''.toString() +
                ", bidToken='" + bidToken + '\''.toString() +
                ", cate_id='" + cate_id + '\''.toString() +
                ", chanid='" + chanid + '\''.toString() +
                ", chgd='" + chgd + '\''.toString() +
                ", client_sys='" + client_sys + '\''.toString() +
                ", guild_id='" + guild_id + '\''.toString() +
                ", has_al='" + has_al + '\''.toString() +
                ", hn='" + hn + '\''.toString() +
                ", icon_url='" + icon_url + '\''.toString() +
                ", iho='" + iho + '\''.toString() +
                ", is_noble_rec='" + is_noble_rec + '\''.toString() +
                ", is_vertical=" + is_vertical +
                ", jump_url='" + jump_url + '\''.toString() +
                ", lhl='" + lhl + '\''.toString() +
                ", nickname='" + nickname + '\''.toString() +
                ", nly='" + nly + '\''.toString() +
                ", noble_rec_nickname='" + noble_rec_nickname + '\''.toString() +
                ", noble_rec_user_id='" + noble_rec_user_id + '\''.toString() +
                ", nrt='" + nrt + '\''.toString() +
                ", ofc='" + ofc + '\''.toString() +
                ", online_num='" + online_num + '\''.toString() +
                ", rankType='" + rankType + '\''.toString() +
                ", recomType='" + recomType + '\''.toString() +
                ", rmf1='" + rmf1 + '\''.toString() +
                ", rmf2='" + rmf2 + '\''.toString() +
                ", rmf3='" + rmf3 + '\''.toString() +
                ", rmf5='" + rmf5 + '\''.toString() +
                ", rmf6='" + rmf6 + '\''.toString() +
                ", rmf7='" + rmf7 + '\''.toString() +
                ", rmf8='" + rmf8 + '\''.toString() +
                ", room_id='" + room_id + '\''.toString() +
                ", room_name='" + room_name + '\''.toString() +
                ", room_src='" + room_src + '\''.toString() +
                ", rpos='" + rpos + '\''.toString() +
                ", show_id='" + show_id + '\''.toString() +
                ", show_status='" + show_status + '\''.toString() +
                ", topid='" + topid + '\''.toString() +
                ", vertical_src='" + vertical_src + '\''.toString() +
                ", wt='" + wt + '\''.toString() +
                '}'.toString()
    }
}
