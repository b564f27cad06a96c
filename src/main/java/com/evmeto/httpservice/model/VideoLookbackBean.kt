/*
 * Gson model for one replay or lookback video entry, keyed by its hash id. Equality and hashing
 * use only that id, so collections treat entries with the same hash_id as one item. The vertical
 * flag is kept as a private raw string and read through a Boolean getter.
 */
package com.evmeto.httpservice.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoLookbackBean : Serializable {
    @SerializedName("hash_id")
    var hashId=""

    @SerializedName("video_title")
    var videoTitle=""

    @SerializedName("video_content")
    var contents: String? = null

    @SerializedName("point_id")
    var pointId: String? = null

    @SerializedName("video_duration")
    var videoDuration: String? = null

    @SerializedName("video_cover")
    var videoCover: String? = null

    @SerializedName("ctime")
    var ctime: String? = null

    @SerializedName("utime")
    var utime: String? = null

    @SerializedName("up_id")
    var authorUid: String? = null

    @SerializedName("cid1")
    var cid1: String? = null

    @SerializedName("cid2")
    var cid2: String? = null
    /**
     * Kept private so callers read the Boolean from getIsVertical instead of the raw string.
     */
    @SerializedName("is_vertical")
    private var isVertical: String? = null

    @SerializedName("video_vertical_cover")
    var videoVerticalCover: String? = null

    @SerializedName("is_re_audit")
    var isReAudit: String? = null

    @SerializedName("is_replay")
    var isReplay: String? = null

    @SerializedName("is_short")
    var isShort: String? = null

    @SerializedName("show_remark")
    var showRemark: String? = null

    @SerializedName("video_status")
    var status: String? = null
    @SerializedName("view_num")
    var viewNum: String? = null

    @SerializedName("nickname")
    var nickName: String? = null

    /**
     * TextUtils.equals compares null-safely, so only the exact string "1" yields true; null, "0"
     * or "true" yield false.
     */
    fun getIsVertical(): Boolean {
        return TextUtils.equals("1",isVertical)
    }

    fun setIsVertical(isVertical: String) {
        this.isVertical = isVertical
    }

    /**
     * Identity is hash_id alone: two beans with the same hashId are equal even if titles or counts
     * differ, which lets list operations such as contains or distinct match refreshed copies.
     */
    override fun equals(o: Any?): Boolean {
        if (o == null || !(o is VideoLookbackBean)) return false
        return TextUtils.equals(hashId, o.hashId)
    }

    /**
     * Hashes the same single field as equals, keeping HashSet and HashMap lookups consistent with
     * it.
     */
    override fun hashCode(): Int {
        return java.util.Objects.hashCode(hashId)
    }

    companion object {
        val TYPE_MOMENTS = 0
    }
}
