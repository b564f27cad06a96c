/*
 * Describes one second-level category entry decoded by Gson, with names, icon links and flags kept
 * as strings.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TabCate2Bean : Serializable {
    /**
     * Defaults to an empty string when the key is absent. An explicit JSON null can still be
     * stored here through Gson reflection.
     */
    @SerializedName("cate2_id")
    var cate2Id: String = ""
    @SerializedName("cate2_short_name")
    var cate2ShortName: String? = null
    @SerializedName("cate2_name")
    var cate2Name: String? = null

    /**
     * Not annotated, so it reads the key board by field name and stays 0 when absent.
     */
    var board: Int = 0

    @SerializedName("icon_url")
    var iconUrl: String? = null

    @SerializedName("small_icon_url")
    var smallIconUrl: String? = null

    @SerializedName("is_vertical")
    var isVertical: String? = null

    @SerializedName("cate_id")
    var cateId: String? = null

    @SerializedName("push_nearby")
    var pushNearby: String? = null

    @SerializedName("square_icon_url")
    var squareIconUrl: String? = null
}
