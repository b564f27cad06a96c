/*
 * Holds one second-level category entry that Gson fills from JSON, mapping snake_case keys onto
 * camelCase properties; RecoNormalCateModel carries a list of these.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RecoNormalCateBean : Serializable {

    /**
     * Has no SerializedName, so Gson matches the JSON key "board" by field name, and it stays 0
     * when that key is absent.
     */
    var board: Int = 0

    /**
     * Each category property is nullable and stays null when its key is missing.
     */
    @SerializedName("cate1_id")
    var cate1Id: String? = null
    @SerializedName("cate1_name")
    var cate1Name: String? = null
    @SerializedName("cate1_short_name")
    var cate1ShortName: String? = null
    @SerializedName("cate2_id")
    var cate2Id: String? = null
    @SerializedName("cate2_name")
    var cate2Name: String? = null
    @SerializedName("cate2_short_name")
    var cate2ShortName: String? = null
    @SerializedName("icon_url")
    var iconUrl: String? = null
    @SerializedName("is_vertical")
    var isVertical: String? = null
    @SerializedName("push_ios")
    var pushIos: String? = null
    @SerializedName("push_nearby")
    var pushNearby: String? = null
    @SerializedName("small_icon_url")
    var smallIconUrl: String? = null

}
