/*
 * Describes one anchor's replay entry in three groups: highlight slices (fan_ keys), live moments
 * (cut_ keys) and replays (re_ keys). Each group has a count, a picture, a video id and a vertical
 * flag, and the entry also carries time, title and id fields. Gson maps the JSON keys, and the
 * three is...Vertical methods turn the string flags into booleans.
 */
package com.evmeto.httpservice.model

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AnchorReplayBean : Serializable {
    @SerializedName(value = "fan_icon")
    var fanIconList: List<String>? = null
    //精彩集锦
    @SerializedName(value = "fan_num")
    var sliceNum: String? = null
    @SerializedName(value = "fan_pic")
    var slicePic: String? = null
    @SerializedName(value = "fan_vid")
    var fanVid: String? = null
    @SerializedName(value = "fan_vid_is_vertical")
    var fanVidIsVertical: String? = null

    //直播时刻
    @SerializedName(value = "cut_num")
    var momentsNum: String? = null
    /**
     * The moments picture is read from the "user_pic" key, not from a cut_ key.
     */
    @SerializedName(value = "user_pic")
    var momentsPic: String? = null
    @SerializedName(value = "cut_vid")
    var cutVid: String? = null
    @SerializedName(value = "cut_vid_is_vertical")
    var cutVidIsVertical: String? = null

    //回放
    @SerializedName(value = "re_num")
    var replayNum: String? = null
    @SerializedName(value = "replay_pic")
    var replayPic: String? = null
    @SerializedName(value = "re_vid")
    var replayVid: String? = null
    @SerializedName(value = "re_vid_is_vertical")
    var reVidIsVertical: String? = null

    //截取的日期
    @SerializedName(value = "time")
    var time: String? = null

    @SerializedName(value = "starttime")
    var startTime: String? = null
    @SerializedName(value = "endtime")
    var endTime: String? = null
    @SerializedName(value = "title")
    var title: String? = null
    @SerializedName(value = "uid")
    var uid: String? = null
    @SerializedName(value = "show_id")
    var showId: String? = null
    @SerializedName(value = "up_id")
    var upId: String? = null

    /**
     * True only when the flag is exactly "1"; null, "0" or text such as "true" all give false.
     */
    fun isCutVertical(): Boolean {
        return TextUtils.equals("1", cutVidIsVertical)
    }

    fun isFanVertical(): Boolean {
        return TextUtils.equals("1", fanVidIsVertical)
    }

    fun isReVertical(): Boolean {
        return TextUtils.equals("1", reVidIsVertical)
    }

    companion object {
        /**
         * 1-回放
         * 2-直播时刻
         * 3-精彩集锦
         */
        val TYPE_REPLAY = 1
        val TYPE_MOMENTS = 2
        val TYPE_SLICE = 3
    }
}
