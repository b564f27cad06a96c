/*
 * Response model whose "data" key is read into an UpdateBean; data stays null if the key is
 * missing.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AppInfoModel : BaseModel(), Serializable {
    @SerializedName("data")
    var data: UpdateBean? = null
}
