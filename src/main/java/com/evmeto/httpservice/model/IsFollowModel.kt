/*
 * Response model whose "data" key holds a Status, whose status value is a string.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class IsFollowModel : BaseModel() {

    @SerializedName("data")
    var data: Status? = null


    /**
     * Status is Serializable on its own and, as a nested class, holds no outer reference.
     */
    class Status : Serializable {
        @SerializedName("status")
        var status: String? = null
    }
}
