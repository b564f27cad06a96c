/*
 * Carries one recommended video as Gson parses it, keeping every value as the server's string.
 * Three flags are private. They are exposed through is/set pairs that return the raw string rather
 * than a Boolean, unlike the checks in VodDetailBean.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VodRecomBean : Serializable {

    /**
     * Starts as "" rather than null, so it stays an empty string when the response omits
     * "hash_id".
     */
    @SerializedName("hash_id")
    var hashId: String = ""

    @SerializedName("ctime")
    var ctime: String? = null

    @SerializedName("utime")
    var utime: String? = null

    @SerializedName("video_title")
    var videoTitle: String? = null

    @SerializedName("video_content")
    var contents: String? = null

    @SerializedName("video_cover")
    var videoCover: String? = null

    @SerializedName("video_status")
    var status: String? = null

    @SerializedName("view_num")
    var viewNum: String? = null

    @SerializedName("point_id")
    var pointId: String? = null

    @SerializedName("cid1")
    var cid1: String? = null

    @SerializedName("cid2")
    var cid2: String? = null

    @SerializedName("video_duration")
    var videoDuration: String? = null

    /**
     * Filled from "owner_avatar", the same key that VodDetailBean stores in ownerAvatar.
     */
    @SerializedName("owner_avatar")
    var avatar: String? = null

    @SerializedName("nickname")
    var nickName: String? = null

    @SerializedName("ranktype")
    var ranktype: String? = null

    @SerializedName("recomType")
    var recomType: String? = null

    @SerializedName("video_vertical_cover")
    var videoVerticalCover: String? = null

    @SerializedName("is_vertical")
    private var isVertical: String? = null

    @SerializedName("is_re_audit")
    private var isReAudit: String? = null

    @SerializedName("is_replay")
    private var isReplay: String? = null

    @SerializedName("rpos")
    var rpos: String? = null

    @SerializedName("up_id")
    var authorUid: String? = null

    fun isReAudit(): String? {
        return isReAudit
    }

    fun setReAudit(isReAudit: String?) {
        this.isReAudit = isReAudit
    }

    /**
     * Returns the raw replay code, or null when the key was absent; no "1"/"0" test is applied
     * here.
     */
    fun isReplay(): String? {
        return isReplay
    }

    fun setReplay(isReplay: String?) {
        this.isReplay = isReplay
    }
}
