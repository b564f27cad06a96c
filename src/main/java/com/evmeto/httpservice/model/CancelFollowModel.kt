/*
 * Response wrapper that reads the data key as a plain nullable String.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

class CancelFollowModel : BaseModel() {

    @SerializedName("data")
    var data: String? = null
}
