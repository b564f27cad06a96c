package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

class VideoCate1Bean : Serializable {
    @c_2(value = "cid1")
    var cateId:String? = null //跟其他cate id不一样

    /**
     * lateinit: reading cateName before it is set throws UninitializedPropertyAccessException.
     */
    @c_2(value = "cate1_name")
    lateinit var cateName:String

    @c_2(value = "mobile_icon")
    var mobileIcon:String? = null
    @c_2(value = "child")
    var childCate2:List<VideoCate2Bean>? = null
}
