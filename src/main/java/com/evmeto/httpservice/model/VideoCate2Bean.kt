/*
 * Holds a second-level category, linked to its parent through cate1Id, with two icon URLs, filled
 * by Gson and Serializable for passing between components.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VideoCate2Bean : Serializable {
    /**
     * Non-null and starts empty, so an absent cid2 key leaves "" rather than null.
     */
    @SerializedName(value = "cid2")
    var cate2Id:String = ""
    @SerializedName(value = "cate2_name")
    var cate2Name:String? = null
    @SerializedName(value = "mobile_icon")
    var mobileIcon:String? = null//请用icon2替代
    @SerializedName(value = "mobile_icon2")
    var mobileIcon2:String? = null//首页用于显示不同状态的icon 用于图片加载失败后的容错处理
    @SerializedName(value = "cid1")
    var cate1Id:String? = null
    /**
     * Lists only the id and name fields; both icon URLs are left out of the text.
     */
    override fun toString(): String {
        return "VideoCate2Bean{, cate2Id='" + cate2Id + '\''.toString() +
                ", cate2Name='" + cate2Name + '\''.toString() +
                ", catIe1d='" + cate1Id + '\''.toString() +
                '}'.toString()
    }
}
