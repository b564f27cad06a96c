/*
 * Holds one live room record as Gson deserializes it from JSON, with each property's
 * @SerializedName mapping a snake_case key to a camelCase field. Nearly every value arrives as a
 * nullable String, including flags and numbers, so callers must compare text rather than booleans
 * or ints. The servers, music status and task config entries are nested model objects. The only
 * derived value, isClosed, reads showStatus against the status codes in the companion object.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the
 * mutable level. The default of "" for level applies when the class is built from Kotlin code.
 */
data class RtmpRoom(
    // 房间ID
    @SerializedName("room_id")
    val roomId: String?,
    // 房间封面
    @SerializedName("room_src")
    val roomSrc: String?,
    // 竖屏封面
    @SerializedName("vertical_src")
    val verticalSrc: String?,
    // 是否竖屏
    @SerializedName("is_vertical")
    val isVertical: String?,
    // 一级分类ID
    @SerializedName("cid1")
    val cid1: String?,
    // 二级分类ID
    @SerializedName("cid2")
    val cid2: String?,
    // 二级分类名称
    @SerializedName("cate2_name")
    val cate2Name: String?,
    // 房间名称
    @SerializedName("room_name")
    val roomName: String?,
    // 主播UID
    @SerializedName("owner_uid")
    val ownerUid: String?,
    // 主播昵称
    @SerializedName("nickname")
    val nickname: String?,
    // 主播头像
    @SerializedName("owner_avatar")
    val ownerAvatar: String?,
    @SerializedName("up_id")
    val upId: String?,
    // 房间状态
    @SerializedName("show_status")
    val showStatus: String?,
    // 开播时间
    @SerializedName("show_time")
    val showTime: String?,
    @SerializedName("show_details")
    val showDetails: String?,
    @SerializedName("credit_illegal")
    val creditIllegal: String?,
    // 是否白名单
    @SerializedName("credit_is_white")
    val creditIsWhite: String?,
    // 是否低信用分
    @SerializedName("credit_low")
    val creditLow: String?,
    // 当前信用分
    @SerializedName("credit_cur")
    val creditCur: String?,
    // 城市
    @SerializedName("anchor_city")
    val anchorCity: String?,
    // 弹幕延迟
    @SerializedName("room_dm_delay")
    val roomDmDelay: String?,
    @SerializedName("nrt")
    val nrt: String?,
    @SerializedName("servers")
    val servers: RtmpServers?,
    @SerializedName("gtid")
    val gtid: String?,
    @SerializedName("fans_award")
    val fansAward: String?,
    @SerializedName("h5_event_url")
    val h5EventUrl: String?,
    @SerializedName("wzpws")
    val wzpws: String?,
    @SerializedName("biz_cooperation_url")
    val bizCooperationUrl: String?,
    @SerializedName("music_open_status")
    val musicOpenStatus: RtmpMusicOpenStatus?,
    @SerializedName("room_task_conf")
    val roomTaskConf: RtmpRoomTaskConf?,
    @SerializedName("ban_display")
    val banDisplay: String?,
    @SerializedName("st")
    val st: String?,
    @SerializedName("vipid")
    val vipId: String?,
    @SerializedName("level")
    var level: String = ""
) : Serializable {

    // 是否已关播
    val isClosed: Boolean
        get() = STATUS_CLOSE == showStatus

    // isClosed is true only when showStatus is exactly "2". A null showStatus gives false, as does
    // "1" or any other text.
    companion object {
        const val STATUS_OPEN = "1"
        const val STATUS_CLOSE = "2"
    }

}
