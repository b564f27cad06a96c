/*
 * Plain mutable holder for one video search result; numeric fields default to 0 and text fields
 * default to null, and the hashId extension reads video_url.
 */
package com.evmeto.httpservice.model

class SearchVideoDataModel {
    var vid = 0
    var title: String? = null
    var highLightTitle: String? = null
    var video_duration = 0
    var nickname: String? = null
    var highLightNickname: String? = null
    var video_pic: String? = null
    var update_time = 0
    var createdTime = 0
    var cate: String? = null
    var tag: String? = null
    var cid1 = 0
    var cid2 = 0
    var collected = 0
    var durationLv = 0
    var view_num = 0
    /**
     * Stored as Int, so this flag and is_short arrive as numbers, not booleans.
     */
    var is_vertical = 0
    /**
     * Source for the hashId extension, which keeps the text after the last slash.
     */
    var video_url: String? = null
    var titleNr: String? = null
    var nicknameNr: String? = null
    var is_short = 0
    var contents: String? = null
    var nickNameNoRed: String? = null
    var icon: String? = null
    /**
     * Prints all fields in declaration order, with null text fields shown as null.
     */
    override fun toString(): String {
        return "SearchVideoDataModel(vid=$vid, title=$title, highLightTitle=$highLightTitle, video_duration=$video_duration, nickname=$nickname, highLightNickname=$highLightNickname, video_pic=$video_pic, update_time=$update_time, createdTime=$createdTime, cate=$cate, tag=$tag, cid1=$cid1, cid2=$cid2, collected=$collected, durationLv=$durationLv, view_num=$view_num, is_vertical=$is_vertical, video_url=$video_url, titleNr=$titleNr, nicknameNr=$nicknameNr, is_short=$is_short, contents=$contents, nickNameNoRed=$nickNameNoRed, icon=$icon)"
    }



}
