/*
 * Category entry parsed by Gson, with board matched by field name and the rest through
 * SerializedName keys.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RecomCateBean : Serializable {
    var board: Int = 0

    @SerializedName("cate1_id")
    var cate1Id: String? = null
    @SerializedName("cate1_name")
    var cate1Name: String? = null
    /**
     * Non-null with an empty-string default, so a missing key leaves "" instead of null.
     */
    @SerializedName("cate2_id")
    var cate2Id = ""
    @SerializedName("cate2_name")
    var cate2Name: String? = null
    @SerializedName("mobile_icon")
    var mobileIcon: String? = null
    @SerializedName("web_icon")
    var webIcon: String? = null

}
