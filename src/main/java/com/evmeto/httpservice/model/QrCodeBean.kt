package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

class QrCodeBean:Serializable{
    @c_2("url")
    var url:String?=null
    @c_2("code")
    var code:String?=null
    /**
     * Stored as an Int, not a string, and starts at 0.
     */
    @c_2("expire")
    var exprie:Int=0
    //显示属性
    override fun toString(): String {
        return "QrCodeBean {url = '$url'code = '$code'expire = '$exprie}"
    }
}
