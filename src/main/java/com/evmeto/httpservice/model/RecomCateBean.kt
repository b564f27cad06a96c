package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

class RecomCateBean : Serializable {
    var board: Int = 0

    @c_2("cate1_id")
    var cate1Id: String? = null
    @c_2("cate1_name")
    var cate1Name: String? = null
    /**
     * Unlike the other fields, cate2Id is a non-null String that starts empty.
     */
    @c_2("cate2_id")
    var cate2Id = ""
    @c_2("cate2_name")
    var cate2Name: String? = null
    @c_2("mobile_icon")
    var mobileIcon: String? = null
    @c_2("web_icon")
    var webIcon: String? = null

}
