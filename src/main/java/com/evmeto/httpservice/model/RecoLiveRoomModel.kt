/*
 * Holds a list of entries, each pairing one RoomBean with a type string. It counts as empty when
 * the list is null or has no items.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RecoLiveRoomModel : BaseModel() {
    override fun isNull(): Boolean {
        return data.isNullOrEmpty()
    }
    @SerializedName("data")
    var data: List<DataBean>? = null
    class DataBean : Serializable {
        @SerializedName("room")
        var room: RoomBean? = null
        @SerializedName("type")
        var type:String?=null
    }
}
