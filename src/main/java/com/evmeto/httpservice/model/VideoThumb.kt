/*
 * Playable video URLs at three quality levels, each optional.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 视频地址
class VideoThumb : Serializable {
    @SerializedName("high")
    var highVideo: String? = null

    @SerializedName("normal")
    var normalVideo: String? = null

    @SerializedName("super")
    var superVideo: String? = null

    /**
     * Returns true only when all three URLs are null, empty or whitespace; one non-blank quality
     * is enough to return false.
     */
    fun noContent(): Boolean {
        return highVideo.isNullOrBlank() && normalVideo.isNullOrBlank() && superVideo.isNullOrBlank()
    }

}
