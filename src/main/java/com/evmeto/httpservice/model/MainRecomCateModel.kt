/*
 * Holds a list of RecomCateBean items read by Gson. isNull is true when that list is null or
 * empty, and toString prints it as data=[...].
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MainRecomCateModel : BaseModel(), Serializable {
    @SerializedName("data")
    var data: List<RecomCateBean>? = null
    override fun isNull(): Boolean {
        return data.isNullOrEmpty()
    }

    override fun toString(): String {
        return "MainRecomCateModel{" +
                "data=" + data +
                '}'
    }
}
