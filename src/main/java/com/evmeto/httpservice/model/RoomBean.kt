/*
 * One room entry parsed by Gson, used in RoomModel's list and in each RecommendCateDataModel
 * category group. Every JSON-backed value, ids included, is a nullable string left null when its
 * key is missing. The three Boolean flags have no SerializedName and keep their defaults unless
 * JSON supplies keys with the same names.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RoomBean : Serializable {
    @SerializedName("room_id")
    var roomId: String? = null
    @SerializedName("nrt")
    var nrt: String? = null
    @SerializedName("room_name")
    var roomName: String? = null
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("avatar")
    var avatar: String? = null
    @SerializedName("cid2")
    var cid2: String? = null
    @SerializedName("cate2_name")
    var cate2Name: String? = null
    @SerializedName("push_nearby")
    var pushNearby: String? = null
    @SerializedName("jump_url")
    var jumpUrl: String? = null
    @SerializedName("is_vertical")
    var isVertical: String? = null
    @SerializedName("room_src")
    var roomSrc: String? = null
    @SerializedName("vertical_src")
    var verticalSrc: String? = null
    @SerializedName("hn")
    var hn: String? = null
    @SerializedName("city")
    var city: String? = null
    @SerializedName("rmf1")
    var rmf1: String? = null
    @SerializedName("rmf2")
    var rmf2: String? = null
    @SerializedName("rmf3")
    var rmf3: String? = null
    @SerializedName("rmf4")
    var rmf4: String? = null
    @SerializedName("rmf5")
    var rmf5: String? = null
    @SerializedName("rpos")
    var rpos: String? = null
    @SerializedName("rankType")
    var rankType: String? = null
    @SerializedName("recomType")
    var recomType: String? = null

    /**
     * Unlike the other properties it keeps its snake_case name, so Kotlin callers write cate_id.
     */
    @SerializedName("cate_id")
    var cate_id:String? = null

    /**
     * Starts true while isMore and isFace start false; these defaults hold after parsing because
     * the no-arg constructor runs before Gson fills fields.
     */
    var isShowCate = true
    var isMore: Boolean = false
    var isFace: Boolean = false

    /**
     * Builds the text by concatenation and quotes each value, so a null field prints as 'null';
     * roomId "12" begins RoomBean{roomId='12', nrt='null'. cate_id and the three flags are not
     * included.
     */
    override fun toString(): String {
        return "RoomBean{" +
                "roomId='" + roomId + '\'' +
                ", nrt='" + nrt + '\'' +
                ", roomName='" + roomName + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", cid2='" + cid2 + '\'' +
                ", cate2Name='" + cate2Name + '\'' +
                ", pushNearby='" + pushNearby + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", roomSrc='" + roomSrc + '\'' +
                ", verticalSrc='" + verticalSrc + '\'' +
                ", hn='" + hn + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", city='" + city + '\'' +
                ", rmf1='" + rmf1 + '\'' +
                ", rmf2='" + rmf2 + '\'' +
                ", rmf3='" + rmf3 + '\'' +
                ", rmf4='" + rmf4 + '\'' +
                ", rmf5='" + rmf5 + '\'' +
                ", rpos='" + rpos + '\'' +
                ", rankType='" + rankType + '\'' +
                ", recomType='" + recomType + '\'' +
                '}'
    }
}
