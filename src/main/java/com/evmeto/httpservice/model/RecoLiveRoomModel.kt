package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

class RecoLiveRoomModel : BaseModel() {
    /**
     * Null or empty data counts as null; entries whose room is null still count.
     */
    override fun isNull(): Boolean {
        return data.isNullOrEmpty()
    }
    @c_2("data")
    var data: List<DataBean>? = null
    class DataBean : Serializable {
        @c_2("room")
        var room: RoomBean? = null
        @c_2("type")
        var type:String?=null
    }
}
