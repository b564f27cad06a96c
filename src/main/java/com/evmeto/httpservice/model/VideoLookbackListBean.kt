/*
 * Wraps a page of lookback entries with vid and fan_num counts, deserialized by Gson.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoLookbackListBean : Serializable {
    /**
     * No annotation, so Gson maps this from a JSON key literally named "vid".
     */
    var vid: String? = null
    @SerializedName("fan_num")
    var fanUploadNum: String? = null
    @SerializedName("list")
    var videoLoobackList: List<VideoLookbackBean>? = null
}
