/*
 * Holds a group of related videos parsed from JSON: an id, a count kept as a string, and the list
 * entries.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VodOMMInfo : Serializable {


    @SerializedName("oid")
    var ommId: String? = null

    @SerializedName("count")
    var count: String? = null

    @SerializedName("list")
    var ommList: List<VodRelatedOmmVideoInfo>? = null


    var vid: String? = null
}
