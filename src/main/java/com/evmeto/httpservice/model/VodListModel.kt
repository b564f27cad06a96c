/*
 * Response model whose "data" key is parsed into a list of VodDetailBean.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

class VodListModel : BaseModel() {

    @SerializedName("data")
    var data: List<VodDetailBean>? = null
}
