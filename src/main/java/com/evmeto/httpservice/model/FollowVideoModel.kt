/*
 * Response model whose "data" key holds a FollowVidewDataBean; data stays null when the key is
 * missing.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FollowVideoModel : BaseModel(), Serializable {
    /**
     * data : FollowVidewDataBean
     */
    @SerializedName("data")
    var data: FollowVidewDataBean? = null
}
