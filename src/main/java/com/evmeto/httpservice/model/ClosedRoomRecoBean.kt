/*
 * Describes one recommendation entry that Gson builds from JSON, with each key named in an
 * @SerializedName annotation. It holds flat string fields plus six optional nested payloads. The
 * `type` string can be compared with the TYPE_* constants in the companion, whose values are the
 * same strings as the payload keys ("video", "up", "h5", "fm", "topic", "omnibus"), so callers can
 * choose which payload to read. Every field is nullable and starts as null, so a key missing from
 * the JSON leaves that field null. The outer class and its five nested classes implement
 * Serializable, and each overrides toString to print its fields.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Values that look numeric or boolean, such as showTime, isVertical and closeNoticeCreateTime, are
 * stored as strings. Callers must parse or compare the text themselves; for example, isVertical
 * holds text, not a Boolean.
 */
class ClosedRoomRecoBean : Serializable {
    /**
     * 视频回放类型
     */
    @SerializedName("type")
    var type: String? = null
    /**
     * 视频id
     */
    @SerializedName("id")
    var id: String? = null
    /**
     * 缩略图
     */
    @SerializedName("thumbnail")
    var thumbnail: String? = null
    /**
     * 开播时长
     */
    @SerializedName("show_time")
    var showTime: String? = null
    /**
     * 是否竖屏
     */
    @SerializedName("is_vertical")
    var isVertical: String? = null
    /**
     * 下播广播
     */
    @SerializedName("close_notice")
    var closeNotice: String? = null
    /**
     * 下播广播创建时间
     */
    @SerializedName("close_notice_ctime")
    var closeNoticeCreateTime: String? = null
    /**
     * 头像地址
     */
    @SerializedName("avatar")
    var avatarUrl: String? = null
    /**
     * 视频数据
     */
    @SerializedName("video")
    var vodDetailBean: VodDetailBean? = null

    /**
     * up主信息
     */
    @SerializedName("up")
    var recoUpAuthor: RecoUp? = null

    /**
     * h5信息
     */
    @SerializedName("h5")
    var recoH5: RecoH5? = null

    /**
     * fm信息
     */
    @SerializedName("fm")
    var recoFM: RecoFM? = null

    /**
     * topic信息
     */
    @SerializedName("topic")
    var recoTopic: RecoTopic? = null

    /**
     * omnibus信息
     */
    @SerializedName("omnibus")
    var recoOmnibus: RecoOmnibus? = null


    /**
     * Builds the text by plain string concatenation. Each string field is wrapped in single
     * quotes, and each nested object is printed through its own toString. A null field prints as
     * the text null, so type = "fm" with id unset gives ClosedRoomRecoBean{type='fm', id='null',
     * and a set recoFM prints as recoFM=RecoFM{albumId=...}.
     */
    override fun toString(): String {
        // '\''.toString() adds a one-character quote string after each value. Nested objects are
        // appended without quotes, so they can be told apart from string fields in the output.
        return "ClosedRoomRecoBean{" +
                "type='" + type + '\''.toString() +
                ", id='" + id + '\''.toString() +
                ", thumbnail='" + thumbnail + '\''.toString() +
                ", showTime='" + showTime + '\''.toString() +
                ", isVertical='" + isVertical + '\''.toString() +
                ", closeNotice='" + closeNotice + '\''.toString() +
                ", closeNoticeCreateTime='" + closeNoticeCreateTime + '\''.toString() +
                ", avatarUrl='" + avatarUrl + '\''.toString() +
                ", vodDetailBean=" + vodDetailBean +
                ", recoUpAuthor=" + recoUpAuthor +
                ", recoH5=" + recoH5 +
                ", recoFM=" + recoFM +
                ", recoTopic=" + recoTopic +
                ", recoOmnibus=" + recoOmnibus +
                '}'.toString()
    }

    /**
     * Payload read from the "up" key. It is declared without `inner`, so it holds no reference to
     * the outer bean, and Gson can create it on its own.
     */
    class RecoUp : Serializable {
        /**
         * 用户名
         */
        @SerializedName("nickname")
        var nickname: String? = null

        /**
         * Gives RecoUp{nickname='abc'} for nickname "abc", and RecoUp{nickname='null'} when the
         * key was absent.
         */
        override fun toString(): String {
            return "RecoUp{" +
                    "nickname='" + nickname + '\''.toString() +
                    '}'.toString()
        }
    }

    /**
     * Payload read from the "h5" key, holding a single url string that is not checked or parsed
     * here.
     */
    class RecoH5 : Serializable {
        /**
         * h5的地址
         */
        @SerializedName("url")
        var url: String? = null

        /**
         * Prints the url in quotes, or the text null when it is unset.
         */
        override fun toString(): String {
            return "RecoH5{" +
                    "url='" + url + '\''.toString() +
                    '}'.toString()
        }
    }

    /**
     * Payload read from the "omnibus" key. Its ids (gid1, gid2, iconId) and counters (viewNum,
     * vodNum) are all strings, so any arithmetic or comparison needs parsing first.
     */
    class RecoOmnibus : Serializable {
        /**
         * 合辑id
         */
        @SerializedName("id")
        var id: String? = null
        /**
         * 合集标题
         */
        @SerializedName("title")
        var title: String? = null
        /**
         * 封面
         */
        @SerializedName("cover_pic")
        var coverPic: String? = null
        /**
         * 背景图
         */
        @SerializedName("back_pic")
        var backPic: String? = null
        /**
         * 合集描述
         */
        @SerializedName("description")
        var description: String? = null
        /**
         * 分区的container id
         */
        @SerializedName("gid1")
        var gid1: String? = null
        /**
         * 图库分区ID
         */
        @SerializedName("gid2")
        var gid2: String? = null
        /**
         * 合集标签icon id
         */
        @SerializedName("icon_id")
        var iconId: String? = null
        /**
         * 推荐位图
         */
        @SerializedName("rec_back_pic")
        var recBackPic: String? = null
        /**
         * 播放次数
         */
        @SerializedName("view_num")
        var viewNum: String? = null
        /**
         * 合集中视频数量
         */
        @SerializedName("vod_num")
        var vodNum: String? = null

        /**
         * Prints all eleven fields in declaration order, each quoted, with null shown as the text
         * null.
         */
        override fun toString(): String {
            return "RecoOmnibus{" +
                    "id='" + id + '\''.toString() +
                    ", title='" + title + '\''.toString() +
                    ", coverPic='" + coverPic + '\''.toString() +
                    ", backPic='" + backPic + '\''.toString() +
                    ", description='" + description + '\''.toString() +
                    ", gid1='" + gid1 + '\''.toString() +
                    ", gid2='" + gid2 + '\''.toString() +
                    ", iconId='" + iconId + '\''.toString() +
                    ", recBackPic='" + recBackPic + '\''.toString() +
                    ", viewNum='" + viewNum + '\''.toString() +
                    ", vodNum='" + vodNum + '\''.toString() +
                    '}'.toString()
        }
    }

    /**
     * Payload read from the "fm" key. Unlike the other payloads, its JSON keys are camelCase. The
     * annotation, not the property name, decides which key is read, so renaming a property here
     * does not change the JSON it reads. showNum and playCount are strings.
     */
    class RecoFM : Serializable {
        /**
         * 专辑id
         */
        @SerializedName("albumId")
        var albumId: String? = null
        /**
         * 专辑名称
         */
        @SerializedName("albumName")
        var albumName: String? = null
        /**
         * 主播名称
         */
        @SerializedName("anchorName")
        var anchorName: String? = null
        /**
         * 描述
         */
        @SerializedName("description")
        var description: String? = null
        /**
         * 期数
         */
        @SerializedName("showNum")
        var showNum: String? = null
        /**
         * 播放次数
         */
        @SerializedName("playCount")
        var playCount: String? = null
        /**
         * 专辑当前状态
         */
        @SerializedName("currentState")
        var currentState: String? = null

        /**
         * Prints all seven album fields quoted, in declaration order.
         */
        override fun toString(): String {
            return "RecoFM{" +
                    "albumId='" + albumId + '\''.toString() +
                    ", albumName='" + albumName + '\''.toString() +
                    ", anchorName='" + anchorName + '\''.toString() +
                    ", description='" + description + '\''.toString() +
                    ", showNum='" + showNum + '\''.toString() +
                    ", playCount='" + playCount + '\''.toString() +
                    ", currentState='" + currentState + '\''.toString() +
                    '}'.toString()
        }
    }

    /**
     * Payload read from the "topic" key. The property inIcon reads the key "in_incon" exactly as
     * the annotation spells it; editing that string changes which key is read. jumpType and jump
     * are kept as raw strings, and createTime, viewNum and vodNum are text, not numbers.
     */
    class RecoTopic : Serializable {
        /**
         * 专题Id
         */
        @SerializedName("id")
        var id: String? = null
        /**
         * 专题标题
         */
        @SerializedName("title")
        var title: String? = null
        /**
         * 专题角标文字
         */
        @SerializedName("corner")
        var corner: String? = null
        /**
         * 专题背景图
         */
        @SerializedName("topic_pic")
        var topicPic: String? = null
        /**
         * 专题描述
         */
        @SerializedName("description")
        var description: String? = null
        /**
         * 横向背景图
         */
        @SerializedName("topic_pic_m")
        var topicPicM: String? = null
        /**
         * 专题标签
         */
        @SerializedName("topic_ban")
        var topicBan: String? = null
        /**
         * 跳转类型
         */
        @SerializedName("jump_type")
        var jumpType: String? = null
        /**
         * 专题够推荐页面标题
         */
        @SerializedName("in_title")
        var inTitle: String? = null
        /**
         * 角标标签
         */
        @SerializedName("in_incon")
        var inIcon: String? = null
        /**
         * 跳转链接
         */
        @SerializedName("jump")
        var jump: String? = null
        /**
         * 创建时间
         */
        @SerializedName("create_time")
        var createTime: String? = null
        /**
         * 播放次数
         */
        @SerializedName("view_num")
        var viewNum: String? = null
        /**
         * 专题中视频数量
         */
        @SerializedName("vod_num")
        var vodNum: String? = null

        /**
         * Prints all fourteen topic fields quoted, in declaration order, with unset ones shown as
         * null.
         */
        override fun toString(): String {
            return "RecoTopic{" +
                    "id='" + id + '\''.toString() +
                    ", title='" + title + '\''.toString() +
                    ", corner='" + corner + '\''.toString() +
                    ", topicPic='" + topicPic + '\''.toString() +
                    ", description='" + description + '\''.toString() +
                    ", topicPicM='" + topicPicM + '\''.toString() +
                    ", topicBan='" + topicBan + '\''.toString() +
                    ", jumpType='" + jumpType + '\''.toString() +
                    ", inTitle='" + inTitle + '\''.toString() +
                    ", inIcon='" + inIcon + '\''.toString() +
                    ", jump='" + jump + '\''.toString() +
                    ", createTime='" + createTime + '\''.toString() +
                    ", viewNum='" + viewNum + '\''.toString() +
                    ", vodNum='" + vodNum + '\''.toString() +
                    '}'.toString()
        }
    }

    /**
     * These are plain vals, not const, so Java callers reach them through
     * ClosedRoomRecoBean.Companion getters. In Kotlin, type == TYPE_FM is true for "fm", which is
     * also the key recoFM is read from.
     */
    companion object {
        /**
         * 视频
         */
        val TYPE_VIDEO = "video"
        /**
         * UP主
         */
        val TYPE_UP_AUTHOR = "up"
        /**
         * H5活动
         */
        val TYPE_H5 = "h5"
        /**
         * FM
         */
        val TYPE_FM = "fm"
        /**
         * 专题活动页
         */
        val TYPE_TOPIC = "topic"
        /**
         * Omnibus合辑
         */
        val TYPE_OMNIBUS = "omnibus"
    }
}
