/*
 * Holds one topic's view and video counts, id, title, banner and description, all as nullable
 * strings decoded by Gson.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TopicBean : Serializable {
    @SerializedName("view_num")
    var viewNum: String? = null
    @SerializedName("video_num")
    var videoNum: String? = null
    @SerializedName("topic_id")
    var topicId: String? = null
    @SerializedName("topic_title")
    var topicTitle: String? = null
    @SerializedName("topic_banner")
    var topicBanner: String? = null
    @SerializedName("topic_desc_yun")
    var topicDescYun: String? = null

    /**
     * Builds a quoted field dump, for example TopicBean{viewNum='12', videoNum='3', topicId='7',
     * ...}. Each '\''.toString() turns the quote Char into a String, and null fields print as
     * 'null'.
     */
    override fun toString(): String {
        return "TopicBean{" +
                "viewNum='" + viewNum + '\''.toString() +
                ", videoNum='" + videoNum + '\''.toString() +
                ", topicId='" + topicId + '\''.toString() +
                ", topicTitle='" + topicTitle + '\''.toString() +
                ", topicBanner='" + topicBanner + '\''.toString() +
                ", topicDescYun='" + topicDescYun + '\''.toString() +
                '}'.toString()
    }
}
