/*
 * Holds a first-level category with its name, icon and nested second-level VideoCate2Bean
 * children, filled from JSON by Gson.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VideoCate1Bean : Serializable {
    @SerializedName(value = "cid1")
    var cateId:String? = null //跟其他cate id不一样

    /**
     * lateinit: reading this before Gson sets it, for example when cate1_name is absent, throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName(value = "cate1_name")
    lateinit var cateName:String

    @SerializedName(value = "mobile_icon")
    var mobileIcon:String? = null
    @SerializedName(value = "child")
    var childCate2:List<VideoCate2Bean>? = null
}
