/*
 * Holds a second-level category read by Gson from JSON, with ids, names, text flags and three icon
 * URLs; cate2Id and cate2Name default to "" when absent, and the other text fields default to
 * null.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LiveCate2Bean : Serializable {
    @SerializedName("cate1_id")
    var cate1Id: String? = null
    @SerializedName("cate2_id")
    var cate2Id = ""
    @SerializedName("cate2_name")
    var cate2Name = ""
    @SerializedName("cate2_short_name")
    var cate2ShortName: String? = null
    @SerializedName("push_nearby")
    var pushNearby: String? = null
    @SerializedName("is_vertical")
    var isVertical: String? = null
    @SerializedName("icon_url")
    var iconUrl: String? = null //较大图片
    @SerializedName("small_icon_url")
    var smallIconUrl: String? = null //较小图片
    @SerializedName("square_icon_url")
    var squareIconUrl: String? = null //正方形图片

    var resId: Int = 0

    override fun toString(): String {
        return "LiveCate2Bean{" +
                "cate1Id='" + cate1Id + '\'' +
                ", cate2Id='" + cate2Id + '\'' +
                ", cate2Name='" + cate2Name + '\'' +
                ", cate2ShortName='" + cate2ShortName + '\'' +
                ", pushNearby='" + pushNearby + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", smallIconUrl='" + smallIconUrl + '\'' +
                ", squareIconUrl='" + squareIconUrl + '\'' +
                '}'
    }

    /**
     * Runs after the resId initializer above, because Kotlin applies initializers and init blocks
     * in declaration order, so a new instance holds -1, not 0.
     */
    init {
        resId = -1
    }
}
