/*
 * Holds the IP and port of a danmu server as Gson-read strings; port must be parsed before use as
 * a number.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DanmuServerInfo : Serializable {
    /**
     * 弹幕服务器IP
     */
    @SerializedName("ip")
    var ip: String? = null
    /**
     * 弹幕接入服务器端口号
     */
    @SerializedName("port")
    var port: String? = null
}
