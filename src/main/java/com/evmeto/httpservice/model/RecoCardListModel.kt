/*
 * Holds a list of card entries read by Gson. Each entry has a pos, a type, a show_more number and
 * optional lists of RoomBean and VideoBean. The model counts as empty when the list is null or has
 * no entries.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RecoCardListModel : BaseModel() {
    override fun isNull(): Boolean {
        return data.isNullOrEmpty()
    }
    @SerializedName("data")
    var data:List<DataBean>?=null
    override fun toString(): String {
        return "RecoCardListModel(data=$data)"
    }

    class DataBean :Serializable{
        override fun toString(): String {
            return "DataBean(show_more=$show_more, pos=$pos, type=$type, rooms=$rooms, videos=$videos)"
        }

        //是否展示全部房间
        @SerializedName("show_more")
        var show_more:Int=0
        @SerializedName("pos")
        var pos:String?=null
        @SerializedName("type")
        var type:String?=null
        //房间列表
        @SerializedName("rooms")
        var rooms:List<RoomBean>?=null
        //视频列表
        @SerializedName("videos")
        var videos:List<VideoBean>?=null
    }
}
