/*
 * Holds a response whose data object carries rooms under the JSON key room_list, read into a
 * mutable list of LiveBean.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

class LiveModel:BaseModel(),java.io.Serializable {
    @SerializedName("data")
    var data: LiveData?=null

    inner class LiveData : java.io.Serializable {
        @SerializedName("room_list")
        var list: MutableList<LiveBean>?=null
    }
}
