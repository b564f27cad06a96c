/*
 * Describes one recommended room entry as Gson reads it from JSON. Every server value is kept as a
 * nullable string, including numeric and flag-like fields such as online_num and is_vertical, so
 * callers must parse them themselves.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * isCurrentItem has no SerializedName and is a mutable var, so it carries local selection state.
 * As a constructor parameter it takes part in equals and hashCode, so changing it changes equality
 * between entries.
 */
data class RtmpReco(
    @SerializedName("room_id")
    val roomId: String?,
    @SerializedName("room_name")
    val roomName: String?,
    @SerializedName("show_status")
    val showStatus: String?,
    @SerializedName("owner_uid")
    val ownerUid: String?,
    @SerializedName("author_city")
    val authorCity: String?,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("cid2")
    val cid2: String?,
    @SerializedName("cate2_name")
    val cate2Name: String?,
    @SerializedName("room_src")
    val roomSrc: String?,
    @SerializedName("vertical_src")
    val verticalSrc: String?,
    @SerializedName("is_vertical")
    val isVertical: String?,
    @SerializedName("online_num")
    val onlineNum: String?,
    @SerializedName("hn")
    val hn: String?,
    @SerializedName("lhl")
    val lhl: String?,
    @SerializedName("nrt")
    val nrt: String?,
    @SerializedName("avatar")
    val avatar: String?,
    var isCurrentItem: Boolean = false
) : Serializable {

}
