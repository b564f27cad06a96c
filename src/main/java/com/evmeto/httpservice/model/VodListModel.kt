package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName as c_2

/**
 * data stays null when the response omits the list.
 */
class VodListModel : BaseModel() {

    @c_2("data")
    var data: List<VodDetailBean>? = null
}
