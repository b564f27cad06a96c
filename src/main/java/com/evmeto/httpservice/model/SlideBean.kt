/*
 * Describes one slide entry decoded from JSON by Gson, with an optional nested room object. Every
 * field maps to a JSON key through @SerializedName except isSelected, and both classes are
 * Serializable so instances can be passed whole.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every JSON-backed field is a nullable String, so number-like or flag-like values such as isFavor
 * arrive as text and missing keys leave null.
 */
class SlideBean : Serializable {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("pic_url")
    var picUrl: String? = null
    @SerializedName("tv_pic_url")
    var tvPicUrl: String? = null
    @SerializedName("source")
    var source: String? = null
    @SerializedName("isFavor")
    var isFavor: String? = null
    @SerializedName("room")
    var room: RoomBean? = null
    /**
     * The property name differs from the JSON key: the key id fills slideId.
     */
    @SerializedName("id")
    var slideId: String? = null
    @SerializedName("oa_source")
    var oaSource: String? = null
    @SerializedName("main_id")
    var mainId: String? = null
    /**
     * Not annotated, so Gson matches the key isSelected by field name. Its false default stays
     * when the key is absent, which makes it usable as local selection state.
     */
    var isSelected: Boolean = false

    /**
     * Room details nested under the room key. As in the outer class, all values, including online
     * and isVertical, are kept as strings.
     */
    class RoomBean : Serializable {
        @SerializedName("url")
        var url: String? = null
        @SerializedName("room_src")
        var roomSrc: String? = null
        @SerializedName("vertical_src")
        var verticalSrc: String? = null
        @SerializedName("isVertical")
        var isVertical: String? = null
        @SerializedName("online")
        var online: String? = null
        @SerializedName("nickname")
        var nickname: String? = null
        @SerializedName("jumpUrl")
        var jumpUrl: String? = null
        @SerializedName("room_name")
        var roomName: String? = null
        @SerializedName("avatar")
        var avatar: String? = null
        @SerializedName("game_name")
        var gameName: String? = null
        @SerializedName("game_url")
        var gameUrl: String? = null
        @SerializedName("show_status")
        var showStatus: String? = null
        @SerializedName("child_id")
        var childId: String? = null
        @SerializedName("owner_uid")
        var ownerUid: String? = null
        @SerializedName("room_id")
        var roomId: String? = null
        @SerializedName("avatar_mid")
        var avatarMid: String? = null
        @SerializedName("avatar_small")
        var avatarSmall: String? = null
        @SerializedName("specific_status")
        var specificStatus: String? = null
        @SerializedName("nrt")
        var nrt: String? = null
        @SerializedName("show_time")
        var showTime: String? = null
        @SerializedName("cate_id")
        var cateId: String? = null
        @SerializedName("specific_catalog")
        var specificCatalog: String? = null
        @SerializedName("subject")
        var subject: String? = null
        @SerializedName("vod_quality")
        var vodQuality: String? = null
    }
}
