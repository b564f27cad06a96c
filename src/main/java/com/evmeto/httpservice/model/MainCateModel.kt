package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

class MainCateModel : BaseModel(), Serializable {
    @c_2("data")
    var data: List<DataBean>? = null
    /**
     * Null data and an empty list both report the model as null.
     */
    override fun isNull(): Boolean {
        return data.isNullOrEmpty()
    }

    class DataBean : java.io.Serializable {
        @c_2("cate2_name")
        var cate2Name: String? = null
        @c_2("cid1")
        var cid1: String? = null
        @c_2("cid2")
        var cid2: String? = null
        @c_2("mobile_icon")
        var mobileIcon: String? = null
        @c_2("recommend")
        var recommend: String? = null
        /**
         * Carries no annotation, unlike its siblings, and starts at 0.
         */
        var board: Int = 0
    }
}
