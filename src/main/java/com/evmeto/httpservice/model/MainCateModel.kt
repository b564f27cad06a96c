/*
 * Holds a list of categories read by Gson and counts as empty when that list is null or has no
 * entries.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MainCateModel : BaseModel(), Serializable {
    @SerializedName("data")
    var data: List<DataBean>? = null
    override fun isNull(): Boolean {
        return data.isNullOrEmpty()
    }

    class DataBean : java.io.Serializable {
        @SerializedName("cate2_name")
        var cate2Name: String? = null
        @SerializedName("cid1")
        var cid1: String? = null
        @SerializedName("cid2")
        var cid2: String? = null
        @SerializedName("mobile_icon")
        var mobileIcon: String? = null
        @SerializedName("recommend")
        var recommend: String? = null
        var board: Int = 0
    }
}
