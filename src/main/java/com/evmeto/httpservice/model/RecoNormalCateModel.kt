/*
 * Wraps a Gson-parsed response whose data object holds a cate2_list of RecoNormalCateBean entries.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RecoNormalCateModel : BaseModel() {
    @SerializedName("data")
    var data: DataBean? = null

    /**
     * True when data, the list or its contents are missing, so {"data":{"cate2_list":[]}} gives
     * true.
     */
    override fun isNull(): Boolean {
        return this.data?.cate2List == null || this.data?.cate2List?.isEmpty() ?: true
    }


    class DataBean : Serializable {
        @SerializedName("cate2_list")
        var cate2List: List<RecoNormalCateBean>? = null
    }

}
