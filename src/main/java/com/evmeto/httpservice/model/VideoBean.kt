/*
 * Holds one video's metadata as Gson fills it from JSON. Every field, numeric ones included, is a
 * nullable String, so counts, durations and times must be parsed by whoever reads them, and a
 * missing key simply leaves null. VideoBeautyModel carries lists of these beans, and the class is
 * Serializable so that whole beans can be passed between components. toString builds a readable
 * dump of every field for logging.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * No default values or helper methods exist here, so a bean built by hand starts with every field
 * null until Gson or the caller sets it.
 */
class VideoBean : Serializable {
    /*
     * 视频id
     */
    @SerializedName(value = "point_id")
    var pointId:String? = null
    /*
     * 视频hash
     */
    @SerializedName(value = "hash_id")
    var hashId:String? = null
    /*
     * 1分类
     */
    @SerializedName(value = "cid1")
    var cid1:String? = null
    /*
     * 2分类
     */
    @SerializedName(value = "cid2")
    var cid2:String? = null

    /*
     * 用户id
     */
    @SerializedName(value = "up_id")
    var upId:String? = null
    /*
     * 用户昵称
     */
    @SerializedName(value = "nickname")
    var nickname:String? = null
    /*
     * 是否是回放
     */
    @SerializedName(value = "is_replay")
    var isReplay:String? = null
    /*
     * 是否是竖屏视频
     */
    @SerializedName(value = "is_vertical")
    var isVertical:String? = null
    /*
     * 是否重新审核，1是重新审核的视频,0是正常视频
     */
    @SerializedName(value = "is_re_audit")
    var isReAudit:String? = null
    /*
     * 视频标题
     */
    @SerializedName(value = "video_title")
    var videoTitle:String? = null
    /*
     * 视频状态 1待审核|2待转码|3待播放|4未通过
     */
    @SerializedName(value = "video_status")
    var videoStatus:String? = null
    /*
     * 视频简介
     */
    @SerializedName(value = "video_content")
    var videoContent:String? = null
    /*
     * 视频封面
     */
    @SerializedName(value = "video_cover")
    var videoCover:String? = null
    /*
     * 竖屏视频封面
     */
    @SerializedName(value = "video_vertical_cover")
    var videoVerticalCover:String? = null
    /*
     * 视频时长
     */
    @SerializedName(value = "video_duration")
    var videoDuration:String? = null
    /*
     * 视频字符串时长
     */
    @SerializedName(value = "video_str_duration")
    var videoStrDuration:String? = null
    /*
     * 播放次数
     */
    @SerializedName(value = "view_num")
    var viewNum:String? = null
    /*
     * 创建时间
     */
    @SerializedName(value = "ctime")
    var ctime:String? = null
    /*
     * 更新时间
     */
    @SerializedName(value = "utime")
    var utime:String? = null
    /*
     * 上传主创头像
     */
    @SerializedName(value = "owner_avatar")
    var ownerAvatar:String? = null
    /*
     * 认证类型
     */
    @SerializedName(value = "owner_auth_type")
    var ownerAuthType:String? = null
    /*
     * 认证信息
     */
    @SerializedName(value = "owner_auth_contents")
    var ownerAuthContents:String? = null
    /*
     * 视频收藏数
     */
    @SerializedName(value = "video_collect_num")
    var videoCollectNum:String? = null
    /*
     * 视频点赞数
     */
    @SerializedName(value = "video_up_num")
    var videoUpNum:String? = null
    /*
     * 弹幕总数量
     */
    @SerializedName(value = "barrage_num")
    var barrageNum:String? = null
    /**
     * Second-level category name, paired with cid2 above; like the rest it stays null if the
     * response has no cate2_name key.
     */
    @SerializedName(value = "cate2_name")
    var cate2Name:String? = null

    /**
     * Builds the text by concatenation: each char literal is turned into a String with toString,
     * and a null field is printed as the word null, for example pointId='null'.
     */
    override fun toString(): String {
        // Fields appear in declaration order with each value wrapped in single quotes, so an empty
        // string shows as '' and can be told apart from null.
        return "VideoBean{" +
                "pointId='" + pointId + '\''.toString() +
                ", hashId='" + hashId + '\''.toString() +
                ", cid1='" + cid1 + '\''.toString() +
                ", cid2='" + cid2 + '\''.toString() +
                ", upId='" + upId + '\''.toString() +
                ", nickname='" + nickname + '\''.toString() +
                ", isReplay='" + isReplay + '\''.toString() +
                ", isVertical='" + isVertical + '\''.toString() +
                ", isReAudit='" + isReAudit + '\''.toString() +
                ", videoTitle='" + videoTitle + '\''.toString() +
                ", videoStatus='" + videoStatus + '\''.toString() +
                ", videoContent='" + videoContent + '\''.toString() +
                ", videoCover='" + videoCover + '\''.toString() +
                ", videoVerticalCover='" + videoVerticalCover + '\''.toString() +
                ", videoDuration='" + videoDuration + '\''.toString() +
                ", videoStrDuration='" + videoStrDuration + '\''.toString() +
                ", viewNum='" + viewNum + '\''.toString() +
                ", ctime='" + ctime + '\''.toString() +
                ", utime='" + utime + '\''.toString() +
                ", ownerAvatar='" + ownerAvatar + '\''.toString() +
                ", ownerAuthType='" + ownerAuthType + '\''.toString() +
                ", ownerAuthContents='" + ownerAuthContents + '\''.toString() +
                ", videoCollectNum='" + videoCollectNum + '\''.toString() +
                ", videoUpNum='" + videoUpNum + '\''.toString() +
                ", barrageNum='" + barrageNum + '\''.toString() +
                ", cate2Name='" + cate2Name + '\''.toString() +
                '}'.toString()
    }
}
