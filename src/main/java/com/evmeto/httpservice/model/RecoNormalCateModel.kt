package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

class RecoNormalCateModel : BaseModel() {
    @c_2("data")
    var data: DataBean? = null

    /**
     * True when data is null, the list is null or the list is empty.
     */
    override fun isNull(): Boolean {
        return this.data?.cate2List == null || this.data?.cate2List?.isEmpty() ?: true
    }


    class DataBean : Serializable {
        @c_2("cate2_list")
        var cate2List: List<RecoNormalCateBean>? = null
    }

}
