/*
 * Describes one history danmu message. Short JSON keys ("mid", "nn", "ctt", "sts", "col", "tl")
 * map onto readable property names.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * content starts as "", so a missing "ctt" key leaves an empty string. Every other field stays
 * null when absent.
 */
class HistoryDanmuBean : Serializable {
    /**
     * 唯一标识弹幕的ID
     */
    @SerializedName("mid")
    var id: String? = null
    /**
     * 用户的昵称
     */
    @SerializedName("nn")
    var nick: String? = null
    /**
     * 弹幕内容
     */
    @SerializedName("ctt")
    var content = ""
    /**
     * 弹幕的时间
     */
    @SerializedName("sts")
    var sts: String? = null
    /**
     * 用户uid
     */
    @SerializedName("uid")
    var uid: String? = null
    /**
     * 弹幕的颜色
     */
    @SerializedName("col")
    var color: String? = null
    /**
     * 弹幕的时间轴
     */
    @SerializedName("tl")
    var timeLine: String? = null
}
