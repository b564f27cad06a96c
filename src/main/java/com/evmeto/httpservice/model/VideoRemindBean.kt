/*
 * Message text and remind tag for a scheduled short-video playback reminder.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 小视频定时播放提醒实体类
class VideoRemindBean : Serializable{
    var msg: String?=null
    @SerializedName("remind_tag")
    var remindTag: String?=null

    override fun toString(): String {
        // String templates print absent fields as the literal null, e.g. msg='null'.
        return "VideoRemindBean{msg='$msg', remindTag='$remindTag'}"
    }
}
