/*
 * Holds a user_info object from JSON with a nickname and an icon string, both null when absent.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class QrScanUserBean: Serializable{
    @SerializedName("user_info")
    var user:UserInfo?=null
    class UserInfo : Serializable {
        @SerializedName("nickname")
        var nickname:String?=null
        @SerializedName("icon")
        var icon:String?=null
    }
}
