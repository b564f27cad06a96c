/*
 * Holds one video's detail as Gson parses it from JSON, with each field bound to a key by
 * @SerializedName and kept as the server's raw string. Most flag fields are private. They are read
 * through boolean checks that compare them to the companion constants with TextUtils.equals, which
 * treats null as unequal, so a missing flag reads as false. Setters let the client change follow,
 * praise and collect state locally, either from a raw string or from a Boolean that is mapped to
 * "1" or "0". Being Serializable, the whole bean can be handed around as one object.
 */
package com.evmeto.httpservice.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VodDetailBean : Serializable {

    /**
     * String codes matched against the raw flag fields below; every check compares strings and
     * never parses a number, so a value such as "01" or " 1" counts as not set.
     */
    companion object {
        /**
         * LIVE_NOT_AVAILABLE is declared, but isLiving() tests only LIVE_OPEN, so "-1" and "0"
         * both read as not live.
         */
        val LIVE_NOT_AVAILABLE = "-1"
        val LIVE_CLOSE = "0"
        val LIVE_OPEN = "1"
        val IS_ANCHOR = "1"// 是主播
        val STATUS_RACKING = "0"// 待审核
        val STATUS_EXPIRED = "1"// 过期
        val STATUS_DELETED = "2"// 已删除
        val STATUS_FORBIDDEN = "3"// 审核失败
        val VIDEO_VERTICAL = "1"// 竖屏视频
        val IS_FOLLOW = "1"// 关注
        val NO_FOLLOW = "0"// 未关注
        val IS_COLLECT = "1"// 收藏
        val NO_COLLECT = "0"// 未收藏
        val IS_PRAISED = "1"// 点赞
        val NO_PRAISED = "0"// 未点赞
        val AUTHOR_OFFICIAL = "1"// 官方认证
        val AUTHOR_MEDIA = "2"// 媒体认证

    }

    /**
     * 送礼模板id
     */
    @SerializedName("vgtid")
    var giftTemplateId: String? = null

    /**
     * 用户认证类型，1为官方认证，2为媒体认证
     */
    @SerializedName("owner_auth_type")
    var authType: String? = null

    @SerializedName("ver_pic")
    var verPic: String? = null

    @SerializedName("video_content")
    private var contents: String? = null

    @SerializedName("video_vertical_cover")
    var videoThumb: String? = null

    @SerializedName("video_status")
    var status: String? = null

    var sub_rt: String? = null

    @SerializedName("is_short")
    private var isShort: String? = null


    @SerializedName("room_id")
    var roomId: String? = null

    @SerializedName("video_collect_num")
    var collectNum: String? = null

    @SerializedName("contributeNum")
    var contributeNum: String? = null

    @SerializedName("share_num")
    var shareNum: String? = null

    var subRt: String? = null

    var rt: String? = null

    @SerializedName("room_is_vertical")
    var roomIsVertical: String? = null

    @SerializedName("vertical_src_room")
    var liveVerticalSrc: String? = null


    @SerializedName("barrage_num")
    var danmuNum: String? = null

    @SerializedName("nickname")
    var nickName: String? = null


    @SerializedName("cate1_name")
    var cate1Name: String? = null

    @SerializedName("cate2_name")
    var cate2Name: String? = null

    /**
     * 大分类
     */
    @SerializedName("cid1")
    var cid1: String? = null

    /**
     * 小分类
     */
    @SerializedName("cid2")
    var cid2: String? = null

    @SerializedName("is_follow")
    private var isFollow: String? = null

    private var isFollowed: Boolean = false


    /**
     * 关注数
     */
    @SerializedName("follow_num")
    var followNum: Long = 0

    @SerializedName("ctime")
    var ctime: String? = null

    @SerializedName("utime")
    var utime: String? = null

    @SerializedName("is_replay")
    private var isReplay: String? = null

    @SerializedName("submit_num")
    var submitNum: String? = null


    @SerializedName("view_num")
    var viewNum: String? = null


    @SerializedName("rpos")
    var rpos: String? = null

    private var isCollected: String? = null// 是否已收藏
    private var isPraised: String? = null    // 是否已点赞
    @SerializedName("point_id")
    var pointId: String? = null
    @SerializedName("show_id")
    var showId: String? = null
    @SerializedName("hash_id")
    var hashId: String? = null

    @SerializedName("is_vertical")
    private var isVideoVertical: String? = null

    @SerializedName("is_vertical_room")
    private var isRoomVertical: String? = null

    @SerializedName("is_new_view_video")
    private var isNewVideo: String? = null

    @SerializedName("is_re_audit")
    private var isReAudit: String? = null

    /**
     * Danmu server entries as sent; this stays null when the key is absent.
     */
    @SerializedName("barrage_ip")
    var barrageIp: List<DanmuServerInfo>? = null

    @SerializedName("is_first")
    private var isFirst: String? = null

    @SerializedName("ranktype")
    var ranktype: String? = null

    @SerializedName("video_title")
    var videoTitle: String? = null

    /**
     * 点赞
     */
    @SerializedName("video_up_num")
    var praiseNum: String? = null


    @SerializedName("video_cover")
    var videoCover: String? = null

    /**
     * 是否为主播
     */
    @SerializedName("is_anchor")
    private var isAnchor: String? = null

    @SerializedName("topic_id")
    var topicId: String? = null

    @SerializedName("topic_name")
    var topicName: String? = null

    @SerializedName("video_duration")
    var videoDuration: String? = null

    /**
     * authorUid is filled from the "up_id" key, while uid below is filled from "author_id".
     */
    @SerializedName("up_id")
    var authorUid: String? = null

    @SerializedName("author_id")
    var uid: String? = null

    var omnId: String? = null

    @SerializedName("room_show_status")
    var roomShowStatus: String? = null

    @SerializedName("owner_avatar")
    var ownerAvatar: String? = null
    /**
     * Raw live code, which has meaning only together with isAnchor; see isLiving().
     */
    @SerializedName("is_living")
    private var isLiving: String? = null

    @SerializedName("room_vertical_src")
    var roomVerticalSrc: String? = null
    /**
     * 玩法描述
     */
    @SerializedName("omni_description")
    var omniDescription: String? = null

    fun setContents(contents: String) {
        this.contents = contents
    }

    fun setIsLiving(isLiving: String) {
        this.isLiving = isLiving
    }

    fun getIsLiving(): String? {
        return isLiving
    }

    /**
     * Reads the isFollow string, not the Boolean field isFollowed; Kotlin's toString() on a null
     * String gives "null", so a missing key returns false instead of throwing.
     */
    fun isFollowed(): Boolean {
        return isFollow.toString() == IS_FOLLOW
    }

    /**
     * Looser than isReplay(): anything but "0" counts here, so null or "" gives true here while
     * isReplay() gives false, and "1" gives true in both.
     */
    val displayIsReplay: Boolean
        get() = !TextUtils.equals(isReplay, "0")

    fun isCollected(): Boolean {
        return TextUtils.equals(IS_COLLECT, isCollected)
    }

    fun isPraised(): Boolean {
        return TextUtils.equals(IS_PRAISED, isPraised)
    }

    /**
     * Needs both codes to be "1": isAnchor "1" with isLiving "0" or "-1" gives false, and so does
     * isLiving "1" when isAnchor is null.
     */
    fun isLiving(): Boolean {
        return IS_ANCHOR == isAnchor && LIVE_OPEN == isLiving
    }

    fun isReplay(): Boolean {
        return TextUtils.equals(isReplay, "1")
    }

    fun setIsFirst(isFirst: String) {
        this.isFirst = isFirst
    }

    fun getIsFirst(): String? {
        return isFirst
    }

    fun isFirst(): Boolean {
        return TextUtils.equals(isFirst, "1")
    }

    /**
     * 获取最新发布时间
     */

    fun getPublishTime(): String? {
        return utime
    }

    /**
     * 获取首次发布时间
     */

    fun getFirstPublishTime(): String? {
        return ctime
    }

    fun setIsCollected(isCollected: String) {
        this.isCollected = isCollected
    }

    fun getIsCollected(): String? {
        return isCollected
    }

    fun setIsPraised(isPraised: String) {
        this.isPraised = isPraised
    }

    fun getIsPraised(): String? {
        return isPraised
    }

    /**
     * Checks only the video flag from "is_vertical"; the room's orientation lives in
     * isRoomVertical and roomIsVertical, which come from separate keys.
     */
    fun isVertical(): Boolean {
        return TextUtils.equals(VIDEO_VERTICAL, isVideoVertical)
    }

    fun isAnchor(): String? {
        return isAnchor
    }

    fun setAnchor(isAnchor: String?) {
        this.isAnchor = isAnchor
    }

    /**
     * Stores the raw code as given, null included; the Boolean overload below writes only
     * IS_FOLLOW or NO_FOLLOW.
     */
    fun setFollow(isFollow: String?) {
        this.isFollow = isFollow
    }

    fun getIsReplay(): String? {
        return isReplay
    }

    fun setIsReplay(isReplay: String) {
        this.isReplay = isReplay
    }

    /**
     * true stores "1" and false stores "0", so isFollowed() and isFollow() reflect the new state
     * at once.
     */
    fun setFollow(follow: Boolean) {
        this.isFollow = if (follow) IS_FOLLOW else NO_FOLLOW
    }

    /**
     * Same mapping for praise: true gives "1", so isPraised() returns true and getIsPraised()
     * returns "1".
     */
    fun setPraise(praise: Boolean) {
        this.isPraised = if (praise) IS_PRAISED else NO_PRAISED
    }

    fun setCollect(collect: Boolean) {
        this.isCollected = if (collect) IS_COLLECT else NO_COLLECT
    }

    fun setIsShort(isShort: String) {
        this.isShort = isShort
    }

    /**
     * Same test as isShort() below; both are true only for exactly "1".
     */
    fun getIsShort(): Boolean {
        return TextUtils.equals("1", isShort)
    }

    fun setVideoVertical(isVideoVertical: String?) {
        this.isVideoVertical = isVideoVertical
    }

    fun setRoomVertical(isRoomVertical: String?) {
        this.isRoomVertical = isRoomVertical
    }

    fun isRoomVertical(): String? {
        return isRoomVertical
    }

    fun isVideoVertical(): String? {
        return isVideoVertical
    }

    fun setNewVideo(isNewVideo: String?) {
        this.isNewVideo = isNewVideo
    }

    /**
     * Boolean view of "is_new_view_video"; isNewVideo() returns the raw string instead.
     */
    fun isNew(): Boolean {
        return TextUtils.equals(isNewVideo, "1")
    }

    fun isNewVideo(): String? {
        return isNewVideo
    }

    fun isShort(): Boolean {
        return TextUtils.equals(isShort, "1")
    }

    fun isReAudit(): String? {
        return isReAudit
    }

    fun setReAudit(isReAudit: String?) {
        this.isReAudit = isReAudit
    }

    fun isFollow(): String? {
        return isFollow
    }
}
