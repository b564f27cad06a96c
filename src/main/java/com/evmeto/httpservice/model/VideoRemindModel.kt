/*
 * Response envelope whose data field deserializes into one VideoRemindBean.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

// 定时视频提醒接口
class VideoRemindModel:BaseModel() {
    @SerializedName("data")
    var data: VideoRemindBean?=null
}
