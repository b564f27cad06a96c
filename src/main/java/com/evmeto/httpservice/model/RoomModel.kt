package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

class RoomModel : BaseModel() {

    @c_2("data")
    var data: DataBean? = null
    @c_2("msg")
    private var msg: String? = null

    /**
     * The error text comes from the top-level msg, not from data.msg.
     */
    override fun getErrorMsg(): String? {
        return msg
    }

    /**
     * Counts as empty when data or its list is null or the list has no rooms. ct and roomRule are
     * not checked.
     */
    override fun isNull(): Boolean {
        return this.data?.list == null || this.data?.list?.isEmpty() ?: true
    }

    class DataBean : Serializable {

        @c_2("ct")
        var ct: CtBean? = null
        @c_2("msg")
        var msg: String? = null
        @c_2("roomRule")
        var roomRule: String? = null
        @c_2("list")
        var list: List<RoomBean>? = null

        class CtBean : Serializable {

            @c_2("iv")
            var iv: String? = null
            @c_2("wt")
            var wt: String? = null
            @c_2("tag")
            var tag: String? = null
            @c_2("tn")
            var tn: String? = null
        }


    }
}
