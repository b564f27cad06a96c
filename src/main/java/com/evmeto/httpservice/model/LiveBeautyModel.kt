/*
 * Maps a response shaped {"data":{"list":[...]}} onto BaseModel, exposing the entries as
 * data.list.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LiveBeautyModel : BaseModel() {
    @SerializedName("data")
    var data: ListBean? = null

    class ListBean : Serializable {
        @SerializedName("list")
        var list: List<LiveBeautyBean>? = null

        /**
         * List elements print in Object's default class-and-hash form, because LiveBeautyBean
         * defines no toString.
         */
        override fun toString(): String {
            return "ListBean{" +
                    "list=" + list +
                    '}'
        }
    }
}
