package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

class RoomBean : Serializable {
    /**
     * Ids, flags and positions such as roomId, isVertical and rpos are all Strings, so numeric
     * checks need parsing.
     */
    @c_2("room_id")
    var roomId: String? = null
    @c_2("nrt")
    var nrt: String? = null
    @c_2("room_name")
    var roomName: String? = null
    @c_2("nickname")
    var nickname: String? = null
    @c_2("avatar")
    var avatar: String? = null
    @c_2("cid2")
    var cid2: String? = null
    @c_2("cate2_name")
    var cate2Name: String? = null
    @c_2("push_nearby")
    var pushNearby: String? = null
    @c_2("jump_url")
    var jumpUrl: String? = null
    @c_2("is_vertical")
    var isVertical: String? = null
    @c_2("room_src")
    var roomSrc: String? = null
    @c_2("vertical_src")
    var verticalSrc: String? = null
    @c_2("hn")
    var hn: String? = null
    @c_2("city")
    var city: String? = null
    @c_2("rmf1")
    var rmf1: String? = null
    @c_2("rmf2")
    var rmf2: String? = null
    @c_2("rmf3")
    var rmf3: String? = null
    @c_2("rmf4")
    var rmf4: String? = null
    @c_2("rmf5")
    var rmf5: String? = null
    @c_2("rpos")
    var rpos: String? = null
    @c_2("rankType")
    var rankType: String? = null
    @c_2("recomType")
    var recomType: String? = null

    /**
     * cate_id is left out of toString, as are isShowCate, isMore and isFace.
     */
    @c_2("cate_id")
    var cate_id:String? = null

    /**
     * These three carry no annotation. isShowCate starts true and the other two start false.
     */
    var isShowCate = true
    var isMore: Boolean = false
    var isFace: Boolean = false

    /**
     * A null field prints as the word null inside quotes, for example roomId='null'.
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
