/*
 * Gson-mapped payload for one short video's details. Each property is filled from the JSON key
 * named in its annotation. Counters, times, ids and 0/1-style flags all stay raw strings with no
 * parsing here. It also holds a list of DanmuServerInfo entries and a nested VideoActivity, the
 * same activity type VideoStreamResp carries. The class is Serializable so the whole object graph
 * can be passed between Android components.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 短视频 videoinfo请求
class VideoInfoResp:Serializable {
    @SerializedName("hash_id")
    var hashId: String?=null
    @SerializedName("author_id")
    var authorId: String?=null
    @SerializedName("topic_id")
    var topicId: String? =null
    @SerializedName("topic_name")
    var topicName: String?=null
    @SerializedName("video_title")
    var videoTitle: String?=null
    @SerializedName("video_content")
    var videoContent: String?=null
    @SerializedName("video_cover")
    var videoCover: String? =null
    @SerializedName("video_vertical_cover")
    var videoVerticalCover: String?=null
    @SerializedName("video_duration")
    var videoDuration: String?=null
    @SerializedName("ctime")
    var ctime: String?=null
    @SerializedName("utime")
    var utime: String?=null
    @SerializedName("show_id")
    var showId: String?=null
    @SerializedName("up_id")
    var upId: String?=null
    @SerializedName("cid1")
    var cid1: String?=null
    @SerializedName("cid2")
    var cid2: String?=null
    @SerializedName("view_num")
    var viewNum: String?=null
    @SerializedName("submit_num")
    var submitNum: String?=null
    @SerializedName("video_status")
    var videoStatus:String?=null
    @SerializedName("cate1_name")
    var cate1Name:String?=null
    @SerializedName("cate2_name")
    var cate2Name:String?=null
    /**
     * Each barrage_ip element becomes a DanmuServerInfo; this stays null when the key is absent.
     */
    @SerializedName("barrage_ip")
    var barrageIp:List<DanmuServerInfo>?=null
    @SerializedName("share_num")
    var shareNum: String?=null
    @SerializedName("nickname")
    var nickname: String? =null
    @SerializedName("owner_avatar")
    var ownerAvatar: String?=null
    @SerializedName("is_anchor")
    var isAnchor: String?=null
    @SerializedName("follow_num")
    var followNum: String?=null
/**
 * Unlike its siblings, level is declared non-null with an empty-string initializer, so reading it
 * without a null check compiles.
 */
@SerializedName("level")
var level:String=""
    @SerializedName("is_vertical")
    var isVertical: String?=null
    @SerializedName("is_re_audit")
    var isReAudit: String?=null
    @SerializedName("is_replay")
    var isReplay: String?=null
    @SerializedName("is_short")
    var isShort: String?=null
    @SerializedName("vertical_src_room")
    var verticalSrcRoom: String?=null
    @SerializedName("room_id")
    var roomId: String?=null
    @SerializedName("is_living")
    var isLiving: String?=null
    @SerializedName("is_vertical_room")
    var isVerticalRoom: String?=null
    @SerializedName("point_id")
    var pointId: String?=null
    /**
     * Nested activity object; the same VideoActivity type is reused by VideoStreamResp.
     */
    @SerializedName("activity")
    var activity: VideoActivity?=null
}
