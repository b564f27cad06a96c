/*
 * Holds an author's profile as Gson fills it from JSON, with counts and flags kept as strings. The
 * is-methods turn the "1"/"2" flag strings into booleans through TextUtils.equals, so null or
 * unknown values read as false. It is Serializable so that it can be passed whole between
 * components.
 */
package com.evmeto.httpservice.model

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 *  Description:视频作者信息
 */
class VideoAuthorBean: Serializable{

    @SerializedName(value = "nickname")
    var name:String? =null
    @SerializedName(value = "sex")
    var sex:String? =null
    /**
     * The only field here without a SerializedName key.
     */
    var id:String?=null
    @SerializedName(value = "play_count")
    var playCount:String?=null
    @SerializedName(value = "replay_num")
    var replayNum:String?=null //作者录播视频数量
    @SerializedName(value = "submit_num")
    var videoCount:String?=null
    @SerializedName(value = "no_replay_num")
    var videoNum:String?=null  //作者非录播视频数量
    @SerializedName(value = "follow_num")
    var followNum:String?=null
    @SerializedName(value = "room_id")
    var roomId:String? = null
    @SerializedName(value = "author_avatar")
    var avatar_url:String?=null
    @SerializedName(value = "is_anchor")
    var is_anchor:String?=null
    @SerializedName(value = "owner_auth_type")
    var authType:String? =null //0 无认证 1 头鱼认证 2 官方媒体认证 3 1 & 2
    @SerializedName(value = "owner_auth_contents")
    var authContents:String? =null //认证说明文字
    @SerializedName(value = "is_vertical")
    var is_vertical:String?=null
    @SerializedName(value = "vertical_src")
    var vertical_src:String?=null
    @SerializedName(value = "rec_count")
    var relatedVideoCount:String? = null
    /**
     * Unlike the other fields, this one is non-null and starts at "0", so it reads "0" whenever
     * the response has no nrt key.
     */
    @SerializedName(value = "nrt")
    var roomType: String = "0"  //是否纯游戏直播 0 显示文字和数量 否则不显示
    @SerializedName(value = "is_living")
    var is_living:String?=null //0 未开播 1-开播
    @SerializedName(value = "last_update_time")
    var lastUpdateTime:String? = null


    /**
     * MALE and AUTHOR_OFFICIAL both equal "1", but they are compared against different fields: sex
     * for one, the auth type for the other.
     */
    companion object {
        val MALE = "1"
        val FEMALE = "2"
        val AUTHOR_OFFICIAL = "1"
        val AUTHOR_MEDIA = "2"
    }


    /**
     * TextUtils.equals treats null as unequal to "1", so a missing sex gives false here and in
     * isFemale.
     */
    fun isMale():Boolean{
        return TextUtils.equals(sex, MALE)
    }
    fun isFemale():Boolean{
        return TextUtils.equals(sex, FEMALE)
    }
    /**
     * Only the exact string "1" counts as living; "0", null or any other value such as "true"
     * returns false.
     */
    fun isLiving():Boolean{
        return TextUtils.equals(is_living, "1")
    }

    fun isVertical():Boolean{
        return TextUtils.equals(is_vertical, "1")
    }

    fun isAnchor():Boolean{
        return TextUtils.equals(is_anchor, "1")
    }
}
