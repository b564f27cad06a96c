/*
 * A selectable line built from the JSON keys name and cdn, with selection off by default.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RtmpLine(@field:SerializedName("name") var lineName: String?, @field:SerializedName("cdn")
var cdn: String?) : Serializable {

    var isSelect: Boolean = false

}
