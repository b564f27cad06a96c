package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * count is kept as a string and is not computed from ommList.
 */
class VodOMMInfo : Serializable {


    @c_2("oid")
    var ommId: String? = null

    @c_2("count")
    var count: String? = null

    @c_2("list")
    var ommList: List<VodRelatedOmmVideoInfo>? = null


    var vid: String? = null
}
