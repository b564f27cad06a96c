package com.evmeto.httpservice.model

import android.text.TextUtils

import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

/**
 *  Description:视频作者信息
 */
class VideoAuthorBean: Serializable{

    @c_2(value = "nickname")
    var name:String? =null
    @c_2(value = "sex")
    var sex:String? =null
    /**
     * The only field here without a c_2 key.
     */
    var id:String?=null
    @c_2(value = "play_count")
    var playCount:String?=null
    @c_2(value = "replay_num")
    var replayNum:String?=null //作者录播视频数量
    @c_2(value = "submit_num")
    var videoCount:String?=null
    @c_2(value = "no_replay_num")
    var videoNum:String?=null  //作者非录播视频数量
    @c_2(value = "follow_num")
    var followNum:String?=null
    @c_2(value = "room_id")
    var roomId:String? = null
    @c_2(value = "author_avatar")
    var avatar_url:String?=null
    @c_2(value = "is_anchor")
    var is_anchor:String?=null
    @c_2(value = "owner_auth_type")
    var authType:String? =null //0 无认证 1 头鱼认证 2 官方媒体认证 3 1 & 2
    @c_2(value = "owner_auth_contents")
    var authContents:String? =null //认证说明文字
    @c_2(value = "is_vertical")
    var is_vertical:String?=null
    @c_2(value = "vertical_src")
    var vertical_src:String?=null
    @c_2(value = "rec_count")
    var relatedVideoCount:String? = null
    /**
     * Unlike the other fields, this is non-null and starts at "0".
     */
    @c_2(value = "nrt")
    var roomType: String = "0"  //是否纯游戏直播 0 显示文字和数量 否则不显示
    @c_2(value = "is_living")
    var is_living:String?=null //0 未开播 1-开播
    @c_2(value = "last_update_time")
    var lastUpdateTime:String? = null


    /**
     * AUTHOR_OFFICIAL and AUTHOR_MEDIA share their values with MALE and FEMALE, so compare them
     * only against authType, never sex. An authType of "3" equals neither constant.
     */
    companion object {
        val MALE = "1"
        val FEMALE = "2"
        val AUTHOR_OFFICIAL = "1"
        val AUTHOR_MEDIA = "2"
    }


    /**
     * Exact string match, so null or "0" makes both isMale and isFemale false.
     */
    fun isMale():Boolean{
        return TextUtils.equals(sex, MALE)
    }
    fun isFemale():Boolean{
        return TextUtils.equals(sex, FEMALE)
    }
    /**
     * Any value other than exactly "1", including null, counts as not live.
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
