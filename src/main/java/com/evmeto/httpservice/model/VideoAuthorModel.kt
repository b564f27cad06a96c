/*
 * Wraps a BaseModel response whose data key carries one VideoAuthorBean, which stays null when the
 * key is absent.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

class VideoAuthorModel : BaseModel() {
    @SerializedName(value = "data")
    var data: VideoAuthorBean? = null
}
