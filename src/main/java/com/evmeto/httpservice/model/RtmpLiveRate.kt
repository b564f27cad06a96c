/*
 * Named rate option with a selection flag and a string high-bit marker.
 */
package com.evmeto.httpservice.model

import java.io.Serializable

class RtmpLiveRate(var name: String?, var rate: String?) : Serializable {
    var isSelect: Boolean = false
    var highBit: String? = null

    /**
     * Only the exact string "1" gives true; null or "0" gives false.
     */
    val isHighBit: Boolean
        get() = "1" == highBit

    override fun toString(): String {
        return "RtmpLiveRate(name=$name, rate=$rate, isSelect=$isSelect)"
    }
}
