package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps one author under the data key; data is null until set.
 */
class VideoAuthorModel : BaseModel() {
    @c_2(value = "data")
    var data: VideoAuthorBean? = null
}
