package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName as c_2

class OmmAndLookBackInfo : java.io.Serializable {
    /**
     * Property names differ from their annotated keys, omnInfo and liveInfo.
     */
    @c_2("omnInfo")
    var vodOMMInfo: VodOMMInfo? = null
    @c_2("liveInfo")
    var videoLookbackListBean: VideoLookbackListBean? = null
}
