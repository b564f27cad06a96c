/*
 * Pairs a VodOMMInfo read from key omnInfo with a VideoLookbackListBean read from key liveInfo.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

class OmmAndLookBackInfo : java.io.Serializable {
    @SerializedName("omnInfo")
    var vodOMMInfo: VodOMMInfo? = null
    @SerializedName("liveInfo")
    var videoLookbackListBean: VideoLookbackListBean? = null
}
