package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

class RtmpLine(@field:c_2("name") var lineName: String?, @field:c_2("cdn")
var cdn: String?) : Serializable {

    /**
     * isSelect is not a constructor parameter and starts false.
     */
    var isSelect: Boolean = false

}
