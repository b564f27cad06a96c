package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

/**
 * Only board carries no annotation and starts at 0; every other field is a nullable String.
 */
class RecoNormalCateBean : Serializable {

    var board: Int = 0

    @c_2("cate1_id")
    var cate1Id: String? = null
    @c_2("cate1_name")
    var cate1Name: String? = null
    @c_2("cate1_short_name")
    var cate1ShortName: String? = null
    @c_2("cate2_id")
    var cate2Id: String? = null
    @c_2("cate2_name")
    var cate2Name: String? = null
    @c_2("cate2_short_name")
    var cate2ShortName: String? = null
    @c_2("icon_url")
    var iconUrl: String? = null
    /**
     * isVertical is a String here, so callers compare text, not numbers.
     */
    @c_2("is_vertical")
    var isVertical: String? = null
    @c_2("push_ios")
    var pushIos: String? = null
    @c_2("push_nearby")
    var pushNearby: String? = null
    @c_2("small_icon_url")
    var smallIconUrl: String? = null

}
