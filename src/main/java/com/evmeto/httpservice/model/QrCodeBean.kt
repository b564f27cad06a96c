/*
 * Holds a QR code's url, code and expire value as Gson reads them.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class QrCodeBean:Serializable{
    @SerializedName("url")
    var url:String?=null
    @SerializedName("code")
    var code:String?=null
    /**
     * The JSON key expire fills the property exprie; if the key is absent it stays 0.
     */
    @SerializedName("expire")
    var exprie:Int=0
    //显示属性
    override fun toString(): String {
        return "QrCodeBean {url = '$url'code = '$code'expire = '$exprie}"
    }
}
