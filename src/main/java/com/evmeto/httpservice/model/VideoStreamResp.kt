/*
 * Stream response holding a timestamp string, a VideoThumb of playable URLs and an optional
 * activity.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 视频推流接口的返回数据
class VideoStreamResp : Serializable {
    @SerializedName("timestamp")
    var timestamp: String? = null

    @SerializedName("thumb_video")
    var thumbVideo: VideoThumb? = null

    @SerializedName("activity")
    var activity: VideoActivity? = null
}
