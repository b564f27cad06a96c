/*
 * Room list response parsed by Gson. data carries the RoomBean list plus the ct, msg and roomRule
 * values, and the top-level msg is surfaced through getErrorMsg.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RoomModel : BaseModel() {

    @SerializedName("data")
    var data: DataBean? = null
    @SerializedName("msg")
    private var msg: String? = null

    /**
     * Returns the top-level msg, not DataBean.msg, which is a separate key inside data.
     */
    override fun getErrorMsg(): String? {
        return msg
    }

    /**
     * True if data is absent, list is absent, or list is empty.
     */
    override fun isNull(): Boolean {
        return this.data?.list == null || this.data?.list?.isEmpty() ?: true
    }

    class DataBean : Serializable {

        @SerializedName("ct")
        var ct: CtBean? = null
        @SerializedName("msg")
        var msg: String? = null
        @SerializedName("roomRule")
        var roomRule: String? = null
        @SerializedName("list")
        var list: List<RoomBean>? = null

        class CtBean : Serializable {

            @SerializedName("iv")
            var iv: String? = null
            @SerializedName("wt")
            var wt: String? = null
            @SerializedName("tag")
            var tag: String? = null
            @SerializedName("tn")
            var tn: String? = null
        }


    }
}
