/*
 * Wraps a room-list response. Its data object holds the rooms as LiveRoomBean items, along with a
 * roomRule value and a message. isNeedShowHeaderText turns roomRule into a yes or no answer.
 */
package com.evmeto.httpservice.model

import android.text.TextUtils

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LiveRoomsModel : BaseModel(), Serializable {
    @SerializedName("data")
    var data: LiveRoomsBean? = null
    class LiveRoomsBean : Serializable {
        @SerializedName("roomRule")
        var roomRule: String? = null
        @SerializedName("msg")
        var msg: String? = null
        @SerializedName("list")
        var list: List<LiveRoomBean>? = null
        //是否展示头部文案
        fun isNeedShowHeaderText(): Boolean {
            // Null, empty and "0" all give false; any other value, such as "1", gives true.
            return !TextUtils.isEmpty(roomRule) && roomRule != "0"
        }
        override fun toString(): String {
            return "LiveRoomsModel{" +
                    "roomRule='" + roomRule + '\''.toString() +
                    ", msg='" + msg + '\''.toString() +
                    ", list=" + list +
                    '}'.toString()
        }

    }
}
