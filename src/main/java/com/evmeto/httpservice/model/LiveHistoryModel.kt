/*
 * Holds a history response whose data object carries a list of LiveHistoryBean entries. It counts
 * as empty when there are none.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

class LiveHistoryModel:BaseModel(),java.io.Serializable {
    override fun isNull(): Boolean {
        // True when data is null, when its list is null, or when the list has no items.
        return data?.list.isNullOrEmpty()
    }
    @SerializedName("data")
    var data:ListBean?=null
    class ListBean:java.io.Serializable{
        @SerializedName("list")
        var list:List<LiveHistoryBean>?=null
        override fun toString(): String {
            return "ListBean{" +
                    "list=" + list +
                    '}'
        }
    }
}
