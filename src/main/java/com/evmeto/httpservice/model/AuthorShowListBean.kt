/*
 * Gson-mapped classes for a response that lists an anchor's past shows: the outer bean holds a
 * count and a list of AnchorReplayBean, and each show nests two lists of ReplayVideoBean under
 * video_list and wonderful_list. Every property is a mutable var with a null or zero default, and
 * Gson builds these classes through their no-argument constructors, so keys missing from the JSON
 * leave those defaults in place. All three classes implement Serializable, and because the nested
 * lists hold only these beans, a whole response can be serialized in one piece. The allList getter
 * joins a show's two video lists into one sequence.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AuthorShowListBean : Serializable {

    /**
     * count holds a tally but is typed as a String, so callers must parse it themselves; a missing
     * key leaves it null.
     */
    @SerializedName("count")
    var count: String? = null
    /**
     * The Kotlin property name differs from the JSON key list; renaming the property is harmless,
     * but changing the annotation string changes which key Gson reads.
     */
    @SerializedName("list")
    var authorReplayList: List<AnchorReplayBean>? = null


    /**
     * One show entry with its ids, time strings and Int tallies, plus the two video lists that
     * allList merges.
     */
    class AnchorReplayBean : Serializable {

        @SerializedName("show_id")
        var show_id: String? = null
        /**
         * fan_num, cut_num and re_num are Int, so a missing key reads as 0 and cannot be told
         * apart from a real zero.
         */
        @SerializedName("fan_num")
        var fan_num: Int = 0
        @SerializedName("starttime")
        var starttime: String? = null
        @SerializedName("uid")
        var uid: String? = null
        @SerializedName("title")
        var title: String? = null
        @SerializedName("cut_num")
        var cut_num: Int = 0
        @SerializedName("re_num")
        var re_num: Int = 0
        @SerializedName("endtime")
        var endtime: String? = null
        @SerializedName("time")
        var time: String? = null
        @SerializedName("up_id")
        var up_id: String? = null
        @SerializedName("video_list")
        var video_list: List<ReplayVideoBean>? = null
        @SerializedName("wonderful_list")
        var wonderful_list: List<ReplayVideoBean>? = null

        /**
         * Recomputed on every read: each call builds a fresh ArrayList with the video_list entries
         * first and the wonderful_list entries after them, without removing duplicates. For
         * example, 2 videos and 3 wonderful entries give 5 items, with the videos at indices 0-1
         * and the wonderful entries at 2-4. When both lists are null the result is empty rather
         * than null, and changing the returned list does not change either source list.
         */
        val allList: List<ReplayVideoBean>
            get() {
                val list = ArrayList<ReplayVideoBean>()
                // The null check is followed by !! because a mutable var property cannot be
                // smart-cast to non-null.
                if (video_list != null) list.addAll(video_list!!)
                if (wonderful_list != null) list.addAll(wonderful_list!!)
                return list
            }

        /**
         * String fields are quoted and Int fields are left bare; a null String prints as 'null'
         * inside the quotes, and each nested list prints in brackets through
         * ReplayVideoBean.toString.
         */
        override fun toString(): String {
            return "AnchorReplayBean{" +
                    "show_id='" + show_id + '\''.toString() +
                    ", fan_num=" + fan_num +
                    ", starttime='" + starttime + '\''.toString() +
                    ", uid='" + uid + '\''.toString() +
                    ", title='" + title + '\''.toString() +
                    ", cut_num=" + cut_num +
                    ", re_num=" + re_num +
                    ", endtime='" + endtime + '\''.toString() +
                    ", time='" + time + '\''.toString() +
                    ", up_id='" + up_id + '\''.toString() +
                    ", video_list=" + video_list +
                    ", wonderful_list=" + wonderful_list +
                    '}'.toString()
        }
    }

    /**
     * One video entry, used for both video_list and wonderful_list, so both kinds share the same
     * fields. It repeats the uid, show_id and up_id keys that the parent show also carries, so an
     * entry read on its own still has them. Values such as view_num, video_duration and time_point
     * are Strings, while cid1, status and video_type are Int, so callers must parse the String
     * values before doing arithmetic.
     */
    class ReplayVideoBean : Serializable {

        @SerializedName("uid")
        var uid: String? = null
        @SerializedName("cid1")
        var cid1: Int = 0
        @SerializedName("cid2")
        var cid2: Int = 0
        @SerializedName("status")
        var status: Int = 0
        @SerializedName("is_re_audit")
        var is_re_audit: Int = 0
        @SerializedName("is_replay")
        var is_replay: String? = null
        @SerializedName("is_vertical")
        var is_vertical: Int = 0
        @SerializedName("title")
        var title: String? = null
        @SerializedName("video_pic")
        var video_pic: String? = null
        @SerializedName("contents")
        var contents: String? = null
        @SerializedName("video_duration")
        var video_duration: String? = null
        @SerializedName("create_time")
        var create_time: String? = null
        @SerializedName("update_time")
        var update_time: String? = null
        @SerializedName("is_short")
        var is_short: Int = 0
        @SerializedName("topic_id")
        var topic_id: String? = null
        @SerializedName("tags")
        var tags: String? = null
        @SerializedName("ver_pic")
        var ver_pic: String? = null
        @SerializedName("is_first")
        var is_first: String? = null
        @SerializedName("pointthumb")
        var pointthumb: String? = null
        @SerializedName("time_point")
        var time_point: String? = null
        @SerializedName("video_type")
        var video_type: Int = 0
        @SerializedName("show_id")
        var show_id: String? = null
        @SerializedName("start_time")
        var start_time: String? = null
        @SerializedName("hash_id")
        var hash_id: String? = null
        @SerializedName("up_id")
        var up_id: String? = null
        @SerializedName("view_num")
        var view_num: String? = null
        @SerializedName("author")
        var author: String? = null
        @SerializedName("authorIcon")
        var authorIcon: String? = null
        @SerializedName("video_str_duration")
        var video_str_duration: String? = null
        @SerializedName("topic_title")
        var topic_title: String? = null
        @SerializedName("point_id")
        var point_id: String? = null
        @SerializedName("owner_auth_type")
        var owner_auth_type: Int = 0
        @SerializedName("owner_auth_contents")
        var owner_auth_contents: String? = null
        @SerializedName("cate2name")
        var cate2name: String? = null

        /**
         * Prints every field in declaration order, with Strings quoted and Ints bare; a new field
         * needs its own line here or it is left out of the string.
         */
        override fun toString(): String {
            return "ReplayVideoBean{" +
                    "uid='" + uid + '\''.toString() +
                    ", cid1=" + cid1 +
                    ", cid2=" + cid2 +
                    ", status=" + status +
                    ", is_re_audit=" + is_re_audit +
                    ", is_replay='" + is_replay + '\''.toString() +
                    ", is_vertical=" + is_vertical +
                    ", title='" + title + '\''.toString() +
                    ", video_pic='" + video_pic + '\''.toString() +
                    ", contents='" + contents + '\''.toString() +
                    ", video_duration='" + video_duration + '\''.toString() +
                    ", create_time='" + create_time + '\''.toString() +
                    ", update_time='" + update_time + '\''.toString() +
                    ", is_short=" + is_short +
                    ", topic_id='" + topic_id + '\''.toString() +
                    ", tags='" + tags + '\''.toString() +
                    ", ver_pic='" + ver_pic + '\''.toString() +
                    ", is_first='" + is_first + '\''.toString() +
                    ", pointthumb='" + pointthumb + '\''.toString() +
                    ", time_point='" + time_point + '\''.toString() +
                    ", video_type=" + video_type +
                    ", show_id='" + show_id + '\''.toString() +
                    ", start_time='" + start_time + '\''.toString() +
                    ", hash_id='" + hash_id + '\''.toString() +
                    ", up_id='" + up_id + '\''.toString() +
                    ", view_num='" + view_num + '\''.toString() +
                    ", author='" + author + '\''.toString() +
                    ", authorIcon='" + authorIcon + '\''.toString() +
                    ", video_str_duration='" + video_str_duration + '\''.toString() +
                    ", topic_title='" + topic_title + '\''.toString() +
                    ", point_id='" + point_id + '\''.toString() +
                    ", owner_auth_type=" + owner_auth_type +
                    ", owner_auth_contents='" + owner_auth_contents + '\''.toString() +
                    ", cate2name='" + cate2name + '\''.toString() +
                    '}'.toString()
        }
    }
}
