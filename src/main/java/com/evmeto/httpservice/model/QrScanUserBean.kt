package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

class QrScanUserBean: Serializable{
    @c_2("user_info")
    var user:UserInfo?=null
    /**
     * Nested without inner, so it holds no reference to the outer bean.
     */
    class UserInfo : Serializable {
        @c_2("nickname")
        var nickname:String?=null
        @c_2("icon")
        var icon:String?=null
    }
}
