/*
 * Wraps a BaseModel response whose data holds a list of VideoBean plus a count, and overrides
 * isNull to report when no videos came back.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VideoBeautyModel : BaseModel() {
    @SerializedName(value = "data")
    var data:ListBean? = null

    class ListBean : Serializable {
        @SerializedName(value = "list")
        var list:List<VideoBean>? = null
        /**
         * A missing count key leaves 0, since this is a non-null Int.
         */
        @SerializedName(value = "count")
        var count: Int = 0

        /**
         * Prints only the list; count is left out.
         */
        override fun toString(): String {
            return "ListBean{" +
                    "list=" + list +
                    '}'.toString()
        }
    }

    /**
     * Returns true when data is null, when list is null, or when the list is empty; count is never
     * consulted, so count 5 with an empty list still gives true.
     */
    override fun isNull(): Boolean {
        return data?.list.isNullOrEmpty()
    }
}
