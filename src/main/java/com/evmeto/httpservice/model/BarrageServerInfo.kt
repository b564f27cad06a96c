/*
 * Gson-mapped address of a barrage server: ip and port both arrive as nullable Strings, so a
 * caller that needs a numeric port must parse it itself.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BarrageServerInfo : Serializable {

    @SerializedName("ip")
    var ip: String? = null
    @SerializedName("port")
    var port: String? = null

    override fun toString(): String {
        return "BarrageServerInfo{" +
                "ip='" + ip + '\''.toString() +
                ", port='" + port + '\''.toString() +
                '}'.toString()
    }

}
