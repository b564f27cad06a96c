/*
 * Response model that adds an AnchorReplayDataBean under the "data" key to what BaseModel
 * supplies.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

class AnchorReplayDataModel : BaseModel() {
    /**
     * count : 0
     * list :
     */
    @SerializedName("data")
    var data: AnchorReplayDataBean? = null
}
