package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Uses many of the same keys as VodDetailBean, but its flags come back as raw strings, with no
 * Boolean helpers.
 */
class VodRecomBean : Serializable {

    /**
     * Starts as an empty string; every other field starts null.
     */
    @c_2("hash_id")
    var hashId: String = ""

    @c_2("ctime")
    var ctime: String? = null

    @c_2("utime")
    var utime: String? = null

    @c_2("video_title")
    var videoTitle: String? = null

    @c_2("video_content")
    var contents: String? = null

    @c_2("video_cover")
    var videoCover: String? = null

    @c_2("video_status")
    var status: String? = null

    @c_2("view_num")
    var viewNum: String? = null

    @c_2("point_id")
    var pointId: String? = null

    @c_2("cid1")
    var cid1: String? = null

    @c_2("cid2")
    var cid2: String? = null

    @c_2("video_duration")
    var videoDuration: String? = null

    @c_2("owner_avatar")
    var avatar: String? = null

    @c_2("nickname")
    var nickName: String? = null

    @c_2("ranktype")
    var ranktype: String? = null

    @c_2("recomType")
    var recomType: String? = null

    @c_2("video_vertical_cover")
    var videoVerticalCover: String? = null

    @c_2("is_vertical")
    private var isVertical: String? = null

    @c_2("is_re_audit")
    private var isReAudit: String? = null

    @c_2("is_replay")
    private var isReplay: String? = null

    @c_2("rpos")
    var rpos: String? = null

    @c_2("up_id")
    var authorUid: String? = null

    fun isReAudit(): String? {
        return isReAudit
    }

    fun setReAudit(isReAudit: String?) {
        this.isReAudit = isReAudit
    }

    /**
     * Returns the raw string, unlike VodDetailBean.isReplay(), which tests for "1".
     */
    fun isReplay(): String? {
        return isReplay
    }

    fun setReplay(isReplay: String?) {
        this.isReplay = isReplay
    }
}
