/*
 * Gson-mapped model of one related video entry, with every field a nullable String bound to its
 * JSON key by @SerializedName, and Serializable so the whole entry can be passed along intact.
 * Identity rests on hashId alone, so two entries with the same hash id are equal whatever their
 * other fields hold. The vertical flag is kept as the raw string and exposed only as a Boolean.
 */
package com.evmeto.httpservice.model

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VodRelatedOmmVideoInfo : Serializable {

    @SerializedName("video_cover")
    var videoCover: String? = null

    @SerializedName("ctime")
    var ctime: String? = null

    @SerializedName("hash_id")
    var hashId: String? = null

    @SerializedName("view_num")
    var viewNum: String? = null

    @SerializedName("video_duration")
    var videoDuration: String? = null

    @SerializedName("point_id")
    var pointId: String? = null

    @SerializedName("up_id")
    var authorUid: String? = null

    @SerializedName("is_replay")
    var isReplay: String? = null

    @SerializedName("is_short")
    var isShort: String? = null

    @SerializedName("nickname")
    var nickName: String? = null

    @SerializedName("video_vertical_cover")
    var videoVerticalCover: String? = null

    @SerializedName("is_re_audit")
    var isReAudit: String? = null

    @SerializedName("video_status")
    var status: String? = null

    @SerializedName("is_vertical")
    private var isVertical: String? = null

    @SerializedName("video_content")
    var contents: String? = null

    @SerializedName("video_title")
    var videoTitle: String? = null

    @SerializedName("cid1")
    var cid1: String? = null

    @SerializedName("cid2")
    var cid2: String? = null

    /**
     * True only when the raw value is exactly "1"; null, "0" or "true" all give false, and
     * TextUtils.equals tolerates null.
     */
    fun getIsVertical(): Boolean = TextUtils.equals("1", isVertical)

    fun setIsVertical(isVertical: String) {
        this.isVertical = isVertical
    }

    /**
     * Compares hashId only; two entries whose hashId is null are equal, matching hashCode, which
     * maps null to 0.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is VodRelatedOmmVideoInfo
                && TextUtils.equals(hashId, other.hashId)
    }

    override fun hashCode(): Int = hashId?.hashCode() ?: 0

}
